/*
 * Renders the playback screen body inside a BoxWithConstraints scope. It shows a date picker or a
 * "select a clip" prompt, then the selected clip's player, and, outside landscape orientation,
 * either a single action button or the playback options with the timeline, empty and loading
 * states. All inputs arrive as Compose State objects through the constructor, so the UI recomposes
 * as they change. The timeline list sits in a Ref.ObjectRef shared with the caller. On each
 * composition of the lower section, its activity entries are rebuilt, sorted and handed to the
 * view model through setTimeline before PlaybackTimelineContent reads the same list.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.res.Configuration
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.network.models.clips.Clip
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SlideAnimatedVisibility
import com.norrazo.utilities.TimeBarUtil
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Implements a composable function type, so the caller can pass an instance wherever a
 * BoxWithConstraints content lambda is expected. Many parameters are State holders rather than
 * plain values, so reads inside invoke subscribe this composition to their changes.
 */
internal class PlaybackViewBoxContent(
    private val showFullscreenScreenshotPreview: State<Boolean>,
    private val showDatePicker: MutableState<Boolean>,
    private val isDoorbell: Boolean,
    private val isSquare: Boolean,
    private val configuration: Configuration,
    private val viewModel: PlaybackViewModel,
    private val selectedClip: State<Clip?>,
    private val dimensions: State<Pair<Int, Int>?>,
    private val selectedClipFilePath: State<String?>,
    private val deviceType: Int?,
    private val context: Context,
    private val playbackSpeed: State<Float>,
    private val playbackViewOption: State<PlaybackViewOption>,
    private val showScreenshotPreview: State<Boolean>,
    private val showPlaybackSpeedDialog: MutableState<Boolean>,
    private val showPlayerControl: State<Boolean>,
    private val isPlaying: State<Boolean>,
    private val launcher: ActivityResultLauncher<String>,
    private val isPortraitAspectRatio: Boolean,
    private val playbackProgressValue: State<Float>,
    private val rsStreamType: State<RaySharpStreamType>,
    private val timeline: Ref.ObjectRef<MutableList<TimelineItem>>,
    private val clips: State<List<Clip>?>?,
    private val showActivities: State<Boolean>,
    private val activities: State<List<List<ActivityUiModel>>?>?,
    private val selectedDate: State<Int?>,
    private val filterDialog: State<PlaybackFilterDialog>,
    private val isFetching: State<Boolean>,
    private val showScrubber: State<Boolean>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // Zoom starts at 1f, which means no scaling. Zoom and offset are remembered here and
        // passed down as MutableState, so PlaybackClipContent can change them and the values
        // survive its recompositions.
        val zoom = remember { mutableStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }
        // The whole column is blurred by 10.dp while the fullscreen screenshot preview is shown;
        // otherwise an empty Modifier leaves it unchanged.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (showFullscreenScreenshotPreview.value) {
                        Modifier
                            .blur(10.dp)
                    } else Modifier
                )
        ) {
            // The date picker is only offered while no clip is selected; selecting a clip hides it
            // even if showDatePicker is still true.
            ExpandAnimatedVisibility(
                visible = showDatePicker.value && (selectedClip.value == null)
            ) {
                PlaybackDatePickerContent(
                    viewModel,
                    showDatePicker
                )
            }
            // The prompt appears only when neither the picker nor a clip is visible. Its weight of
            // 5f shares the column height with the other weighted children below.
            if (!showDatePicker.value && (selectedClip.value == null)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(
                            5f
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.playback_select_a_clip),
                        textAlign = TextAlign.Center
                    )
                }
            }
            selectedClip.value?.metadata?.channelNumber
            // Doorbell and square clips get weight 9f against 5f for the rest. For example, with a
            // lower section of weight 5f, a doorbell clip takes 9/14 of the weighted height, while
            // a normal clip takes 5/10.
            val clipFrameModifier = Modifier
                .then(
                    if (isDoorbell || isSquare) {
                        Modifier.weight(
                            9f
                        )
                    } else {
                        Modifier
                            .weight(
                                5f
                            )
                    }
                )
            // The player is composed only while a clip is selected. Zoom and offset come from this
            // scope, so they persist while the clip content is shown.
            ExpandAnimatedVisibility(
                visible = selectedClip.value != null,
                modifier = clipFrameModifier
            ) {
                PlaybackClipContent(
                    zoom = zoom,
                    offset = offset,
                    configuration = configuration,
                    isDoorbell = isDoorbell,
                    selectedClip = selectedClip,
                    dimensions = dimensions,
                    selectedClipFilePath = selectedClipFilePath,
                    isSquare = isSquare,
                    viewModel = viewModel,
                    deviceType = deviceType,
                    context = context,
                    playbackSpeed = playbackSpeed,
                    playbackViewOption = playbackViewOption,
                    showScreenshotPreview = showScreenshotPreview,
                    showFullscreenScreenshotPreview = showFullscreenScreenshotPreview,
                    showPlaybackSpeedDialog = showPlaybackSpeedDialog,
                    showPlayerControl = showPlayerControl,
                    isPlaying = isPlaying,
                    launcher = launcher,
                    isPortraitAspectRatio = isPortraitAspectRatio,
                    playbackProgressValue = playbackProgressValue,
                    rsStreamType = rsStreamType
                )
            }
            // In landscape nothing is drawn below the clip, so the player is the only weighted
            // content in the column.
            if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // The button branch needs both a selected clip and a view other than SCRUB_VIEW.
                // The else branch therefore also covers a selected clip in scrub view, where the
                // options and timeline stay visible under the player.
                if (selectedClip.value != null && playbackViewOption.value != PlaybackViewOption.SCRUB_VIEW) {
                    // A doorbell wraps the button to its own height instead of taking weight 5f,
                    // which leaves more room for the 9f clip frame.
                    Box(
                        modifier = Modifier
                            .then(
                                if (isDoorbell) Modifier.wrapContentHeight() else Modifier
                                    .weight(
                                        5f
                                    )
                            )
                            .animateContentSize()
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // This scope is tied to the composition, so coroutines launched through
                        // LaunchReleaseAction are cancelled when this Box leaves composition.
                        val scope = rememberCoroutineScope()
                        TextButton(
                            onClick = LaunchReleaseAction(scope, viewModel)
                        ) {
                            PlaybackViewButtonLabel()
                        }
                    }
                } else {
                    viewModel.getPagerSize()
                    rememberLazyListState()
                    // The lower section's weight mirrors the clip frame's: 9f for a doorbell, 5f
                    // otherwise.
                    Column(
                        modifier =
                        Modifier
                            .weight(
                                if (isDoorbell) 9f else 5f
                            )
                    ) {
                        PlaybackOptions(
                            viewModel = viewModel,
                            showDatePicker = showDatePicker,
                            playbackViewOption = playbackViewOption.value
                        )
                        // Timeline entries with a non-null activity are rebuilt from the
                        // activities state on every recomposition. Entries without an activity are
                        // kept as they are.
                        if (showActivities.value == true) {
                            // All existing activity entries are removed before the re-add, so
                            // repeated recompositions do not pile up duplicate entries.
                            timeline.element?.removeAll { it.activity != null }
                            // Activities arrive as a list of lists and are flattened into the
                            // timeline. Each entry's time comes from its timestamp through
                            // TimeBarUtil, and a null timestamp gives a null time.
                            activities?.value?.forEach { activity ->
                                activity.forEach { activity ->
                                    timeline.element?.add(
                                        TimelineItem(
                                            time = activity.timestamp?.let {
                                                TimeBarUtil.timeStamp2LongHours(
                                                    it
                                                )
                                            },
                                            activity = activity,
                                        )
                                    )
                                }
                            }
                        }
                        // Sorting is skipped for zero or one entry. Otherwise the
                        // TimelineTimeDescending comparator orders the list in place, so the view
                        // model receives it already ordered.
                        if (timeline.element?.size != null && timeline.element!!.size > 1)
                            timeline.element?.sortWith(TimelineTimeDescending())
                        // The list is passed to the view model after every rebuild. When
                        // activities are hidden, it still carries the entries that have no
                        // activity.
                        timeline.element?.let {
                            viewModel.setTimeline(
                                it
                            )
                        }
                        // This branch needs clips for the day, a selected date and no open filter
                        // dialog. Inside it, the filter error is shown only when the timeline is
                        // empty and no fetch is running. For example, if clips exist but the
                        // current filter leaves no entries, the error appears.
                        if (!clips?.value.isNullOrEmpty() && selectedDate.value != null && showActivities.value != null && filterDialog.value == PlaybackFilterDialog.NONE) {
                            if ((timeline.element?.isEmpty() == true) && !isFetching.value) {
                                Timber.d("Timeline is ${timeline.element} and isFetching is ${isFetching.value}")
                                // The error's action invokes ResetFilterButton with the view
                                // model.
                                FullScreenError(
                                    message = stringResource(R.string.playback_filter_not_found),
                                    action = { ResetFilterButton(viewModel).invoke() },
                                )
                            }
                        } else {
                            // This branch covers no clips, no selected date, or an open filter
                            // dialog. The Box takes weight 1f of this inner column.
                            Box(
                                modifier = Modifier.weight(
                                    weight = 1f
                                ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                if (filterDialog.value != PlaybackFilterDialog.NONE) {
                                } else {
                                    // When not fetching, the empty-list message and the local
                                    // clips button are stacked in one full-size Box, both aligned
                                    // to the top start.
                                    if (!isFetching.value) {
                                        Box(
                                            modifier = Modifier.fillMaxSize(),
                                            contentAlignment = Alignment.TopStart,
                                        ) {
                                            EmptyList(
                                                viewModel = viewModel,
                                                playbackViewOption = playbackViewOption.value
                                            )
                                            LocalClipsButton(viewModel = viewModel)
                                        }
                                    }
                                    // The loading indicator replaces the empty state while a fetch
                                    // runs, because the branch above is skipped in that case.
                                    if (isFetching.value) FullScreenLoading(
                                        loadingMessage = stringResource(
                                            R.string.common_loading
                                        )
                                    )
                                }
                            }
                        }
                        // The timeline uses the same condition as the error branch, plus a
                        // non-empty timeline. So it never shows together with the filter error.
                        // While the timeline is empty and a fetch is running, neither one is
                        // shown.
                        SlideAnimatedVisibility(visible = !clips?.value.isNullOrEmpty() && selectedDate.value != null && showActivities.value != null && filterDialog.value == PlaybackFilterDialog.NONE && timeline.element.isNullOrEmpty().not()) {
                            // The Column scope is passed on so the timeline content can use
                            // column-scoped modifiers. maxHeight comes from the enclosing box
                            // constraints.
                            PlaybackTimelineContent(
                                this@Column,
                                isFetching,
                                showScrubber,
                                viewModel,
                                timeline,
                                boxWithConstraintsScope.maxHeight,
                                selectedClip
                            )
                        }
                    }
                }
            }
        }
    }
}
