package com.norrazo.ui.main.playback

/**
 * Zero-argument action that switches the stream type of the clip being played: the RaySharp
 * (OpenGL) player switches its own stream, the other players reload the clip's url.
 */
class ToggleStreamTypeAction(
    private val viewModel: PlaybackViewModel
) : () -> Unit {
    override fun invoke() {
        // Forwards the stream-type toggle to the view model.
        if (viewModel.getPlayerType() == PlayerType.OPEN_GL) viewModel.toggleRSStreamType()
        else viewModel.toggleLSStreamType()
    }
}
