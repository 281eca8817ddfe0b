/*
 * Wraps the scrubber area as a composable lambda object. Its inputs are kept as fields, so invoke
 * reads the State values during composition and recomposes when they change. While clips are
 * fetching nothing is drawn. Otherwise it shows ScrubBar or a loading screen.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * Content lambda for the scrubber area.
 */
internal class PlaybackScrubberContent(
    private val scope: ColumnScope,
    private val isFetching: State<Boolean>,
    private val showScrubber: State<Boolean>,
    private val viewModel: PlaybackViewModel,
    private val timeline: List<TimelineItem>,
    private val height: Dp,
    private val selectedClip: State<Clip?>
) : @Composable () -> Unit {
    /**
     * Renders the timeline scrubber, or a loading indicator while the
     * scrubber is hidden. Nothing is shown while clips are being fetched.
     */
    @Suppress("OPT_IN_USAGE")
    @Composable
    override fun invoke() {
        if (!isFetching.value) {
            if (showScrubber.value) {
                // The weight modifier is only available inside a ColumnScope, so the stored scope
                // is applied with with(scope) to fill the parent column's remaining height.
                Column(
                    modifier = with(scope) { Modifier.weight(1f) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ScrubBar(
                        viewModel,
                        timeline,
                        selectedClip.value,
                        height
                    )
                }
            } else {
                // Reached only when fetching has finished but the scrubber is still hidden.
                FullScreenLoading(stringResource(R.string.common_loading))
            }
        }
    }
}
