/*
 * Ends a slider drag: OpenGL players seek to the stored progress, other players only for device
 * types 82 and 84; then controls stay visible and the slider restarts.
 */
package com.norrazo.ui.main.playback

class PlaybackSeekEndAction(private val viewModel: PlaybackViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.getPlayerType() == PlayerType.OPEN_GL) {
            viewModel.seekToPlaybackProgressValue()
        } else {
            when (viewModel.getSelectedClipDeviceType()) {
                82,
                84 -> {
                    viewModel.seekToPlaybackProgressValue(true)
                }
            }
        }

        viewModel.setShowPlayerControl(keepPlayerControlOn = true)
        viewModel.startProgressSlider()
    }
}
