/*
 * Lifecycle event callback that pauses playback through the view model when the owner reports
 * ON_PAUSE and ignores every other event.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class PlaybackLifecycleObserver(
    private val viewModel: PlaybackViewModel,
) : (LifecycleOwner, Lifecycle.Event) -> Unit {
    override fun invoke(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                viewModel.pause()
            }

            else ->
            {
            }
        }
    }
}
