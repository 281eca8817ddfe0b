/*
 * Callbacks for the lifecycle, errors and detected voice loudness of an audio talk session.
 */
package com.norrazo.widgets.audio

interface AudioTalkListener {
    fun onDataSent()
    fun onError(errorCode: Int)
    fun onFinished()
    fun onInit()
    fun onStop()
    fun onLoudVoiceDetected()
    fun onNormalVoiceDetected()
}
