package com.norrazo.ui.main.playback

/**
 * The "onClick" action of the speed list item
 *
 * @param [viewModel] A [PlaybackViewModel] who's playback speed will be adjusted
 * @param [speed] The value to set playback speed to
 * @param [onDismissRequest] The dismiss button click handler
 *
 */
class SetPlaybackSpeedAction(private val viewModel: PlaybackViewModel, private val speed: Float, private val onDismissRequest: () -> Unit): () -> Unit {

    override fun invoke() {
        // Speed is set before dismissing, so the dialog closes only after the new value is
        // applied.
        viewModel.setPlaybackSpeed(speed)
        onDismissRequest()
    }
}
