/*
 * A no-argument callable that resets the view model's filter when invoked.
 */
package com.norrazo.ui.main.playback

class ResetFilterAction(private val viewModel: PlaybackViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetFilter()
    }
}
