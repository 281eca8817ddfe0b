/*
 * Draws a Material button that resets the playback filter through PlaybackResetFilter, with
 * content from a shared composable lambda. Each invoke either renders the button, wrapped in start
 * and end trace events while tracing runs, or skips the group.
 */
package com.norrazo.ui.main.playback

import androidx.compose.material.Button
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Button to reset the filter
 *
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackResetFilterButton(private val viewModel: PlaybackViewModel) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // With flags 0b0010 and a skipping composer, the group is skipped; flags 0b0011 masks to
        // 0b0011, so the button is drawn.
        if (flags and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                        -242247610,
                        flags,
                        -1,
                        "com.norrazo.ui.main.playback.PlaybackView.<anonymous>.<anonymous>.<anonymous> (PlaybackView.kt:1765)",
                )
            }
            Button(
                    onClick = PlaybackResetFilter(viewModel),
                    content = `ComposableSingletons$PlaybackViewKt`.INSTANCE.`getLambda_13$app_release`(),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
