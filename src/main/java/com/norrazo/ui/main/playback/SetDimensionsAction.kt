/*
 * Forwards the width and height to the view model as one Pair.
 */
package com.norrazo.ui.main.playback

class SetDimensionsAction(private val viewModel: PlaybackViewModel) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        viewModel.setDimensions(Pair(width, height))
    }
}
