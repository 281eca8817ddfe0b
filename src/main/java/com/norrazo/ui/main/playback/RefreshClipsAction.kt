package com.norrazo.ui.main.playback

/**
 * Action lambda that refreshes the clips.
 */
internal class RefreshClipsAction(private val viewModel: PlaybackViewModel) : () -> Unit {
    override fun invoke() {
        // Refreshes the clips for this view model each time the action is invoked.
        refreshClips(viewModel)
    }
}
