package com.norrazo.ui.main.playback

/**
 * Filter devices dropdown
 *
 * Opens the devices filter dialog
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackOpenDevicesFilter(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * Only selects which filter dialog the view model should show.
     */
    override fun invoke() {
        viewModel.setFilterDialog(PlaybackFilterDialog.DEVICES)
    }
}
