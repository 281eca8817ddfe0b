/*
 * Playback callbacks; mutex errors must be handled, stream closing is optional.
 */
package com.norrazo.interfaces

interface PlaybackListener {
    fun onMutexPlaybackError()
    fun onStreamClosed(){}
}
