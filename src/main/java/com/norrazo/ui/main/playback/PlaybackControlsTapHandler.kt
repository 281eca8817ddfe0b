/*
 * Tap callback that ignores the tap position and tells the view model to show the player controls.
 */
package com.norrazo.ui.main.playback

import androidx.compose.ui.geometry.Offset

internal class PlaybackControlsTapHandler(
    private val viewModel: PlaybackViewModel,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        viewModel.setShowPlayerControl(true)
    }
}
