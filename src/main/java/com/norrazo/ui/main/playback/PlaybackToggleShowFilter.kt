package com.norrazo.ui.main.playback

/**
 * Expand and collapse the filter view
 *
 * @see PlaybackViewModel.toggleShowFilter
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackToggleShowFilter(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * The expanded state lives in the view model, so this only forwards the click.
     */
    override fun invoke() {
        viewModel.toggleShowFilter()
    }
}
