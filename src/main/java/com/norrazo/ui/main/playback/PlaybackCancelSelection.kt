package com.norrazo.ui.main.playback

/**
 * Cancel the selection of clips to delete
 *
 * @see PlaybackViewModel.cancelSelectClipsToDelete
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackCancelSelection(private val viewModel: PlaybackViewModel) : () -> Unit {
    /**
     * Clears the selection through the view model; this holds no state of its own.
     */
    override fun invoke() {
        viewModel.cancelSelectClipsToDelete()
    }
}
