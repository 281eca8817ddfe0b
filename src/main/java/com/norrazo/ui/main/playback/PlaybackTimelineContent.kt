/*
 * Chooses between two timeline bodies by the view model's view option and passes each one the
 * shared timeline list and states. Only the refresh box variant observes refreshing, delete
 * selection and the clip staged for deletion.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.norrazo.network.models.clips.Clip
import kotlin.jvm.internal.Ref

/**
 * The day's timeline under the playback options: the scrub bar in the scrub view, else the clips'
 * list or grid in a pull-to-refresh box.
 */
@Composable
internal fun PlaybackTimelineContent(
    scope: ColumnScope,
    isFetching: State<Boolean>,
    showScrubber: State<Boolean>,
    viewModel: PlaybackViewModel,
    timeline: Ref.ObjectRef<MutableList<TimelineItem>>,
    height: Dp,
    selectedClip: State<Clip?>,
) {
    // Before the view model emits, this is treated as list view.
    val playbackViewOption = viewModel.playbackViewOption.observeAsState(PlaybackViewOption.LIST_VIEW)
    if (playbackViewOption.value == PlaybackViewOption.SCRUB_VIEW) {
        PlaybackScrubberContent(scope, isFetching, showScrubber, viewModel, timeline.element, height, selectedClip)()
    } else {
        // The refresh box gets a new read-only reference to the same list. Its grid state is
        // remembered only in this branch, so switching to scrub view and back starts the grid at
        // the top again.
        PlaybackRefreshBoxContent(
            isRefreshing = viewModel.getIsRefreshing().observeAsState(false),
            playbackViewOption = playbackViewOption,
            viewModel = viewModel,
            timeline = Ref.ObjectRef<List<TimelineItem>>().apply { element = timeline.element },
            gridState = rememberLazyGridState(),
            showScrubber = showScrubber,
            selectedClipsToDelete = viewModel.selectClipsToDelete.observeAsState(),
            fourtifyClipForDeletion = viewModel.fourtifyClipForDeletion().observeAsState(),
            context = LocalContext.current,
        )()
    }
}
