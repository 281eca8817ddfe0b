package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import kotlin.jvm.internal.Ref

/**
 * Swipe refresh box holding the playback content
 *
 * Pull to refresh triggers a refresh on the view model; scroll to top on click
 * is enabled unless the scrub view is selected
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
        private val selectedClipsToDelete: State<Set<String>>,
        private val fourtifyClipForDeletion: State<String>,
        private val context: Context,
) : (Composer, Int) -> Unit {
    /**
     * Runs the body unless the changed bits of flags equal 0b0010 and the composer is skipping. In
     * that case the arguments are unchanged and the previous output is kept.
     */
    override fun invoke(composer: Composer, flags: Int) {
        if (flags and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                        -768635716,
                        flags,
                        -1,
                        "com.norrazo.ui.main.playback.PlaybackView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PlaybackView.kt:1581)",
                )
            }
            // Reads the states here so that a change to either one recomposes this group.
            val pullRefreshing = isRefreshing.value
            // Scroll to top on click is enabled for every view option except the scrub view.
            val showGrid = playbackViewOption.value != PlaybackViewOption.SCRUB_VIEW
            // The grid content lambda is created with a fixed key and tracked set to true, so
            // Compose can keep it across recompositions and update its captured values.
            SwipeRefreshBox(
                    isRefreshing = pullRefreshing,
                    content = composableLambda(
                            composer,
                            -857684927,
                            true,
                            PlaybackRefreshBoxGridContent(
                                    timeline,
                                    viewModel,
                                    gridState,
                                    showScrubber,
                                    selectedClipsToDelete,
                                    fourtifyClipForDeletion,
                                    context,
                            ),
                    ),
                    onRefresh = PlaybackRefreshAction(viewModel),
                    enableScrollToTopOnClick = showGrid,
            )
            // Each trace start is paired with an end only when a trace is in progress, which keeps
            // trace sections balanced.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping must still reach the end of the group so that the slot table stays aligned
            // with the caller.
            composer.skipToGroupEnd()
        }
    }
}
