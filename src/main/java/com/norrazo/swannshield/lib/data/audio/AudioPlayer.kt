/*
 * Contract for a closeable audio player whose play takes an optional completion callback.
 */
package com.norrazo.swannshield.lib.data.audio

import java.io.Closeable

interface AudioPlayer : Closeable {
    fun play(onFinish: () -> Unit = {})
    fun stop()
    fun isPlaying()
}
