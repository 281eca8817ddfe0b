/*
 * Stores each dragged slider value, then calls stopProgressSlider on the view model.
 */
package com.norrazo.ui.main.playback

class ProgressSeekAction(private val viewModel: PlaybackViewModel) : (Float) -> Unit {
    override fun invoke(value: Float) {
        viewModel.setPlaybackProgressValue(value, true)
        viewModel.stopProgressSlider()
    }
}
