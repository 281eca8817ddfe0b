package com.norrazo.ui.main.playback

/**
 * Navigate backward one day in the clip library
 *
 * @param [viewModel] A [PlaybackViewModel] who's library will be navigated
 */
class GoBackOneDayAction(private val viewModel: PlaybackViewModel): () -> Unit {

    /**
     * Each call moves the library one day earlier.
     */
    override fun invoke() {
        viewModel.goBackOneDay()
    }
}
