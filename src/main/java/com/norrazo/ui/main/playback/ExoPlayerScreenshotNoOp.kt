package com.norrazo.ui.main.playback

/**
 * No-op callback that returns immediately.
 */
object PlaybackViewModelExoPlayerScreenshot1 : () -> Unit {
    override fun invoke() {
    }
}
