/*
 * Single-method callback that receives a recorder's new RecorderState; can be written as a lambda.
 */
package com.norrazo.swannshield.lib.data.audio

fun interface OnRecorderStateChangedListener {
    fun onRecorderStateChanged(recorderState: RecorderState)
}
