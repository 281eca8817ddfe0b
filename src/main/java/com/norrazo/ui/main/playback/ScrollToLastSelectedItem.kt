package com.norrazo.ui.main.playback

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/**
 * Scrolls the timeline list to restore the position of the last selected item,
 * unless clips are selected for deletion.
 */
internal suspend fun scrollToLastSelectedItem(
    viewModel: PlaybackViewModel,
    gridState: LazyGridState,
    selectedClipsToDelete: State<Set<String>?>
) {
    // A negative index means nothing to restore; a non-null delete selection suppresses restoring.
    if (viewModel.playbackListViewLastSelectedItemIndex >= 0 &&
        selectedClipsToDelete.value == null
    ) {
        // Waits 100 ms before scrolling to the stored index.
        delay(100)
        gridState.scrollToItem(viewModel.playbackListViewLastSelectedItemIndex)
        // Resets to -1 so the position is restored only once.
        viewModel.playbackListViewLastSelectedItemIndex = -1
    }
}
