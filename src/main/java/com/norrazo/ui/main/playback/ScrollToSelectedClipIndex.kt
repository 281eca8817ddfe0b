package com.norrazo.ui.main.playback

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State

/** Scrolls the timeline list to the currently selected clip when only one clip is selected for deletion. */
internal suspend fun scrollToSelectedClipIndex(
    sortedTimeline: List<TimelineItem>,
    gridState: LazyGridState,
    selectedClipsToDelete: State<Set<String>?>
) {
    // Runs for zero or one selected clip; with zero the lookup finds no match and the index is -1.
    if ((selectedClipsToDelete.value?.size ?: 0) <= 1) {
        val selectedClipIndex = sortedTimeline.indexOfFirst {
            it.clip?.id == selectedClipsToDelete.value
                ?.firstOrNull()
        }
        gridState.scrollToItem(
            if (selectedClipIndex - 1 >= 0) {
                // Scrolls to one item above the clip so the clip is not at the very top; index -1
                // or 0 falls back to 0.
                selectedClipIndex - 1
            } else {
                0
            }
        )
    }
}
