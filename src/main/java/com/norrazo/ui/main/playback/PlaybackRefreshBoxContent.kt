package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import kotlin.jvm.internal.Ref

/**
 * Swipe refresh box holding the playback content
 *
 * Pull to refresh triggers a refresh on the view model
 *
 * @param isRefreshing is refreshing
 * @param playbackViewOption selected View option
 * @param viewModel PlaybackViewModel
 * @param timeline timeline reference
 * @param gridState LazyGridState
 * @param showScrubber should be shown
 * @param selectedClipsToDelete selected clips to be deleted
 * @param fourtifyClipForDeletion identifier of clip to be deleted
 * @param context Context
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackRefreshBoxContent(
        private val isRefreshing: State<Boolean>,
        private val playbackViewOption: State<PlaybackViewOption>,
        private val viewModel: PlaybackViewModel,
        private val timeline: Ref.ObjectRef<List<TimelineItem>>,
        private val gridState: LazyGridState,
        private val showScrubber: State<Boolean>,
        private val selectedClipsToDelete: State<Set<String>?>,
        private val fourtifyClipForDeletion: State<String?>,
        private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reads the state here so that a change to it recomposes this group.
        val pullRefreshing = isRefreshing.value
        SwipeRefreshBox(
                isRefreshing = pullRefreshing,
                content = {
                    SwipeRefreshBoxContent(
                            timeline,
                            viewModel,
                            gridState,
                            showScrubber,
                            selectedClipsToDelete,
                            fourtifyClipForDeletion,
                            context,
                    )(this)
                },
                onRefresh = RefreshClipsAction(viewModel),
        )
    }
}
