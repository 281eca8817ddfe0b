package com.norrazo.ui.main.playback

class ToggleStreamTypeAction(
    private val viewModel: PlaybackViewModel
) : () -> Unit {
    override fun invoke() {
        // Forwards the stream-type toggle to the view model.
        viewModel.toggleRSStreamType()
    }
}
