/*
 * Supplies the grid's content lambda, turning each timeline entry into one grid item drawn by
 * TimelineItemContent.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State

internal class LazyGridContent(
    private val timeline: List<TimelineItem>,
    private val viewModel: PlaybackViewModel,
    private val fourtifyClipForDeletion: State<String?>,
    private val selectedClipsToDelete: State<Set<String>?>,
    private val context: Context,
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // The index is the position in this list and reaches the click handler. Items carry no
        // key, so the grid identifies them by position, and an entry without a clip still takes a
        // slot.
        timeline.forEachIndexed { index, item ->
            scope.item(
                content = {
                    TimelineItemContent(
                        item,
                        viewModel,
                        fourtifyClipForDeletion,
                        selectedClipsToDelete,
                        index,
                        context
                    )(this)
                }
            )
        }
    }

}
