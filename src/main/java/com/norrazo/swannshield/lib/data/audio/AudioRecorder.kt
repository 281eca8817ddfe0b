/*
 * Contract for a closeable recorder that reports captured bytes and state changes to optional
 * listeners, with explicit start and stop.
 */
package com.norrazo.swannshield.lib.data.audio

import java.io.Closeable

interface AudioRecorder: Closeable {
    fun setOnBytesReceivedListener(listener: OnBytesReceivedListener?)
    fun setRecorderStateListener(listener: OnRecorderStateChangedListener?)
    val recorderState: RecorderState
    fun start()
    fun stop()
}
