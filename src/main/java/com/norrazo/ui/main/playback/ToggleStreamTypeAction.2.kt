package com.norrazo.ui.main.playback

/**
 * Zero-argument action that asks the view model to switch the live stream type.
 */
class ToggleStreamTypeAction(private val viewModel: PlaybackViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleLSStreamType()
    }
}
