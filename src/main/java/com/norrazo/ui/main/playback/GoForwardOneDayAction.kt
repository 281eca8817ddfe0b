package com.norrazo.ui.main.playback

/**
 * Navigate forward one day in the clip library
 *
 * @param [viewModel] A [PlaybackViewModel] who's library will be navigated
 */
class GoForwardOneDayAction(private val viewModel: PlaybackViewModel): () -> Unit {

    /**
     * Each call moves the library one day later.
     */
    override fun invoke() {
        viewModel.goForwardOneDay()
    }
}
