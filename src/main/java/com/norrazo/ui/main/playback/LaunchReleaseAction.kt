/*
 * When invoked, launches a coroutine on the main dispatcher in the given scope that releases all
 * players and clears the clip selection.
 */
package com.norrazo.ui.main.playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchReleaseAction(
    private val scope: CoroutineScope,
    private val viewModel: PlaybackViewModel
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.Main) {
            releasePlayersAndClearSelection(viewModel)
        }
    }
}
