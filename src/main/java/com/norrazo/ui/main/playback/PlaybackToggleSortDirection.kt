package com.norrazo.ui.main.playback

/**
 * Toggle the sort direction
 *
 * @see PlaybackViewModel.toggleSortDirection
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackToggleSortDirection(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * The view model holds the direction; this only forwards the click.
     */
    override fun invoke() {
        viewModel.toggleSortDirection()
    }
}
