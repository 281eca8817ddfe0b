/*
 * A no-argument callable that asks the view model for a screenshot when invoked.
 */
package com.norrazo.ui.main.playback

class ScreenshotAction(private val viewModel: PlaybackViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.screenshot()
    }
}
