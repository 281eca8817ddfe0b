package com.norrazo.ui.main.playback

/**
 * Button action to reset the filter
 *
 * @see PlaybackViewModel.resetFilter
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackResetFilter(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * Invoked on button click; the view model does the reset itself.
     */
    override fun invoke() {
        viewModel.resetFilter()
    }
}
