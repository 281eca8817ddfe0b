/*
 * A singleton shared by every caller that must pass a () -> Unit but wants no action taken.
 */
package com.norrazo.ui.main.playback

/**
 * No-op callback that returns immediately.
 */
object ExoPlayerScreenshotNoOp : () -> Unit {
    override fun invoke() {
    }
}
