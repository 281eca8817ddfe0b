package com.norrazo.ui.main.playback

/**
 * Filter event types dropdown
 *
 * Opens the event types filter dialog
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackOpenEventTypesFilter(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * Only selects the event types dialog; the view model owns the visibility state.
     */
    override fun invoke() {
        viewModel.setFilterDialog(PlaybackFilterDialog.EVENT_TYPES)
    }
}
