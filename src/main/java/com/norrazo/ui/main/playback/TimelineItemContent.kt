/*
 * Draws one timeline entry: nothing when the entry has no clip, otherwise a Clip card whose
 * highlight shows whether it is marked for deletion, with a ClipClickHandler for taps.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

internal class TimelineItemContent(
    private val timelineItem: TimelineItem,
    private val viewModel: PlaybackViewModel,
    private val fourtifyClipForDeletion: State<String?>,
    private val selectedClipsToDelete: State<Set<String>?>,
    private val index: Int,
    private val context: Context,
) {

    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
    ) {
        when (val clip = timelineItem.clip) {
            null -> {
            }

            else -> {
                // Example: with fourtifyClipForDeletion "a" and selected set {"b"}, clip a is
                // highlighted in the error color, clip b in the primary color, and clip c not at
                // all.
                val isHighLightedForDeletion =
                    fourtifyClipForDeletion.value == clip.id || (selectedClipsToDelete.value?.contains(
                        clip.id
                    ) == true)

                val highlightColor = if (fourtifyClipForDeletion.value == clip.id) MaterialTheme.colors.error else MaterialTheme.colors.primary
                Clip(
                    viewModel = viewModel,
                    clip = clip,
                    height = 300.dp,
                    isSelected = isHighLightedForDeletion,
                    selectToDelete = selectedClipsToDelete.value != null,
                    selectionColor = highlightColor,
                    deletionSelectionColor = highlightColor,
                    onClick = ClipClickHandler(
                        viewModel,
                        index,
                        context,
                        selectedClipsToDelete
                    )
                )
            }
        }
    }

}
