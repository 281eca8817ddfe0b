/*
 * Builds the playback tab in Compose. PlaybackView reads clips, filters, the selected day and the
 * player state from PlaybackViewModel and the repositories. It turns the day's clips that pass the
 * device filter into a timeline and hands that timeline, with the rest of the state, to
 * PlaybackViewBoxContent. The helpers draw the date bar, the empty and subscription states, and
 * the scrub bar. The scrub bar is a reversed row of clip blocks plus a per-hour histogram and a
 * slider, joined by "HHmm"-to-fraction-of-day conversions. Deletion confirmation is kept in a
 * caller-held MutableState so only one dialog is open at a time, and a floating button lets the
 * user load clips from devices with local storage.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrazo.R
import com.norrazo.utilities.PlaybackUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.norrazo.ui.compose.IconExtraLarge
import com.norrazo.ui.compose.IconLarge
import com.norrazo.ui.compose.PaddingLarge
import com.norrazo.ui.compose.PaddingMedium
import com.norrazo.ui.compose.RoundedCornerSize
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textExtraSmall
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.norrazo.network.models.activities.ActivityUiModel
import kotlin.math.floor
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import com.norrazo.ui.compose.iconExtraSmall
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import java.time.LocalDate
import timber.log.Timber
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.LifecycleEventObserver
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.ui.compose.composable.ScreenshotPreview
import com.norrazo.ui.main.MainViewModel
import com.norrazo.ui.main.playback.filters.FilterDeviceDialog
import com.norrazo.ui.main.playback.filters.FilterDialog
import com.norrazo.ui.main.playback.filters.FilterDevice
import kotlin.jvm.internal.Ref
import androidx.compose.material.TextButton
import androidx.compose.foundation.layout.RowScope
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import androidx.compose.material.Surface
import androidx.compose.ui.window.Dialog
import com.norrazo.ui.compose.composable.RowSpacerMedium


/**
 * Shows the delete confirmation and keeps it in the caller's state. Cancel and dismissal clear
 * that state, while the positive button asks the view model to delete the clips chosen for
 * deletion. A new dialog is built only when none is held or the held one is no longer showing.
 */
fun showDeletionDialog(
    dialog: MutableState<AlertDialog?>,
    context: Context,
    viewModel: PlaybackViewModel,
) {
    // PlaybackView calls this on every recomposition while its warning flag is set, so this guard
    // is what stops a second dialog from being stacked on the one already open.
    if (dialog.value != null) {
        dialog.value?.let {
            if (it.isShowing) {
                return
            }
        }
    }

    dialog.value = AlertDialog.Builder(context, R.style.DeletionAlertDialogTheme)
        .setTitle(R.string.common_are_you_sure)
        .setMessage(R.string.delete_message)
        .setNegativeButton(R.string.common_cancel) { _, _ ->
            dialog.value = null
        }
        .setPositiveButton(R.string.bt_delete) { _, _ ->
            viewModel.deleteSelectedClips()
        }
        .setOnDismissListener {
            // An AlertDialog also dismisses after either button, so this listener runs however the
            // dialog closes and the next call is free to build a fresh one.
            dialog.value = null
        }
        .show()
}

/**
 * Reloads the clip list of the currently selected day, passing the day through
 * PlaybackUtils.getDateString. When no day is selected yet, the value is null and nothing is
 * requested.
 */
internal fun refreshClips(
    playbackViewModel: PlaybackViewModel,
) {
    playbackViewModel.getSelectedDate().value?.let {
        PlaybackRepository.refreshClipList(PlaybackUtils.getDateString(it))
    }
}

/**
 * A row of day cells in reverse layout. Example: pagerSize 3 gives the items 3, 2, 1, 0 in that
 * order, and reverseLayout draws the first of them, 3, at the row's end edge, so 0 lands at the
 * far start. The range is inclusive, so there are pagerSize + 1 cells. selectedDate and the value
 * passed to onClick are offset values, not positions; see DateBarItem.
 */
@Composable
fun DateBar(
    viewModel: PlaybackViewModel,
    lazyListState: LazyListState,
    pagerSize: Int,
    selectedDate: Int?,
    onClick: (Int) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState,
        reverseLayout = true,
    ) {
        // Newest date first; the range includes pagerSize itself
        val dateRange = (0..pagerSize).map { it }.asReversed()
        items(dateRange) { date ->
            DateBarItem(
                date = date,
                selectedDate = selectedDate,
                onSelected = onClick,
            )
        }
    }
}

/**
 * A 70 by 70 dp cell showing the day of the month above the short weekday of a position. Positions
 * and selected values differ by PLAYBACK_DATE_OFFSET. The cell is highlighted when the position
 * minus the offset equals selectedDate, and a tap reports that same difference, so callers only
 * see offset values. A null selectedDate highlights no cell.
 */
@Composable
private fun DateBarItem(
    date: Int,
    selectedDate: Int?,
    onSelected: (Int) -> Unit,
) {
    val isSelected = date.minus(PlaybackViewModel.PLAYBACK_DATE_OFFSET) == selectedDate
    Column(
        modifier = Modifier
            .width(70.dp)
            .height(70.dp)
            .background(
                if (isSelected) {
                    SwannColors.SwannBlue
                } else {
                    SwannColors.SwannNavy
                },
            )
            .clickable {
                onSelected(date.minus(PlaybackViewModel.PLAYBACK_DATE_OFFSET))
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = getSelectableDate(date),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            color = if (isSelected) {
                SwannColors.White
            } else {
                SwannColors.SwannTextWhite
            },
        )
        // Uses the same position as the day-of-month text above, so both lines describe one day.
        Text(
            text = PlaybackUtils.getDateString(date, "EEE"),
            fontSize = 12.sp,
            color = if (isSelected) {
                SwannColors.White
            } else {
                SwannColors.SwannTextWhite
            },
        )
    }
}



/**
 * Drawn when the day has no clips; a pull refreshes the selected day through refreshClips. Without
 * the subscription prompt it shows an error icon and then either the Evo no-clips message or the
 * generic empty text. With the prompt it shows SubscribeCard, which gets a dismiss option only
 * when every device is Evo. The refresh indicator is hidden in the scrub view.
 */
@Composable
fun EmptyList(viewModel: PlaybackViewModel, playbackViewOption: PlaybackViewOption) {
    val maxCVRDays = PlaybackRepository.getMaxCVRDays().observeAsState()
    val showSubPrompt by viewModel.showSubscriptionPrompt.observeAsState()
    val refreshing by  viewModel.getIsRefreshing().observeAsState(false)
    val deviceList = MainRepository.deviceListLiveData.observeAsState()
    // true only when the device list is known and every device in it is an Evo device
    val all = deviceList.value?.all { DeviceTypes.isEvo(it.type) } ?: false

    fun dismiss(){
    }
    //adding swipe refresh box
    SwipeRefreshBox(modifier = Modifier.fillMaxSize(),
        refreshing = refreshing,
        onRefresh = {
            refreshClips(viewModel)
        },
        content = {
            if (showSubPrompt != true) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .padding(horizontal = paddingSmall),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painterResource(R.drawable.ic_error),
                        null,
                        modifier = Modifier.size(iconLarge),
                        tint = MaterialTheme.colors.error
                    )

                    when {
                        // all() is true for an empty list, so this non-empty check keeps an
                        // account with no devices on the generic message rather than the Evo one.
                        deviceList.value?.isNotEmpty() == true && all -> {
                            ColumnSpacerLarge()
                            EvoEmpty()
                        }
                        else -> {
                            ColumnSpacerLarge()
                            Text(
                                text = stringResource(R.string.playback_empty),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colors.error
                            )
                        }
                    }
                }
            } else Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
                contentAlignment = Alignment.Center,
            ) {
                // maxCVRDays may still be null here; SubscribeCard then uses 2 days in its prompt.
                // The extra content lambda is built only for all-Evo accounts, and null is passed
                // otherwise, which also drops the divider.
                SubscribeCard(
                    maxCVRDays.value,
                    all,
                    if (all)
                        { { SubsOption { dismiss() } }
                        } else null
                )
            }
        },
        showRefreshIndicator = playbackViewOption != PlaybackViewOption.SCRUB_VIEW
    )
}



// Composables that draw the subscription card and the empty state for Evo playback.

@Composable
private fun SubscribeCard(
    maxCvrDays: Int?,
    allEvoDevices: Boolean,
    extraContent: @Composable (() -> Unit)?
) {
    // A centred card holding the optional extra content, an icon, a prompt and an upgrade button
    // that opens subscription management. All-Evo accounts get the prompt without a day count.
    // Others get the CVR day count, which falls back to 2 when it is unknown.
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SwannCard(
            modifier = Modifier
                .wrapContentHeight()
                .padding(PaddingLarge)
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(PaddingLarge),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // When given, the extra content is drawn first, followed by spacing and a divider.
                // With null, all three are left out.
                extraContent?.let {
                    it()
                    ColumnSpacerMedium()
                    Divider()
                    ColumnSpacerLarge()
                }

                Image(
                    modifier = Modifier.size(IconExtraLarge),
                    painter = painterResource(R.drawable.ic_secure_plus),
                    contentDescription = null
                )
                ColumnSpacerLarge()
                Text(
                    if (allEvoDevices) stringResource(R.string.clips_subscription_prompt_2)
                    else stringResource(R.string.clips_subscription_prompt, maxCvrDays ?: 2)
                )
                ColumnSpacerLarge()
                Button(
                    modifier = Modifier
                        .height(IconLarge)
                        .fillMaxWidth(),
                    onClick = subscribeOnClick(context),
                    shape = RoundedCornerShape(RoundedCornerSize),
                    colors = ButtonDefaults.buttonColors(
                        MaterialTheme.colors.primary,
                        Color.White
                    ),
                    content = subscribeButtonContent()
                )
            }
        }
    }
}

/**
 * The no-cloud-clips title and message, used by EmptyList only when the device list is non-empty
 * and every device is Evo.
 */
@Composable
fun EvoEmpty() {
    Column(
        modifier = Modifier.padding(PaddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        ColumnSpacerMedium()
        Title(text = stringResource(R.string.no_cloud_clips_found))
        ColumnSpacerMedium()
        Text(text = stringResource(R.string.evo_playback_no_clips_message))
    }
}



/**
 * Draws a reversed LazyRow of PlayableBlock items for the timeline, followed by a day strip with
 * hour labels, a per-hour clip histogram and a slider that drives the row. Every scroll the row
 * reports runs nestedScrollPost. Each new scrollToTime request from the view model scrolls once
 * toward the clip nearest that time and is then cleared.
 */
@Composable
fun ScrubBar(
        viewModel: PlaybackViewModel,
        timeline: List<TimelineItem>,
        selectedClip: Clip?,
        height: Dp,
) {
    val timeLineState = rememberLazyListState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The selected day's position, compared below with today's position and with the pager size to
    // decide the leading and trailing items.
    val pagerItem by viewModel.getSelectedDate().observeAsState()
    // The id of the clip marked for deletion, held as a string and compared with each block's clip
    // id.
    val clipAboutToDelete by viewModel.fourtifyClipForDeletion().observeAsState()
    // The value is not read; observing it subscribes this composable, so it recomposes whenever
    // the flag changes.
    viewModel.userIsScrollingLiveData.observeAsState()

    var sliderIsDragging by remember { mutableStateOf(false) }
    // Filled in by scrubBarSlider through onScrolledChange. It is invoked after the row scrolls,
    // after each programmatic scroll and when a block's icon is tapped.
    var onScrolled: (() -> Unit)? = null

    val boxWidth = 80.dp

    // create a map to track clip frequency per hour
    val hourFrequencyMap: Map<Int, Int> by lazy {
        val frequencyMap = LinkedHashMap<Int, Int>()
        for (item in timeline) {
            item.time?.substring(0, 2)?.let {
                val hour = it.toInt()
                frequencyMap[hour] = (frequencyMap[hour] ?: 0) + 1
            }
        }
        frequencyMap
    }

    // Starts at -1, which no hour matches, so the first hour the slider reports always gives
    // feedback.
    var hapticFeedbackProgressHour = -1

    val hapticFeedback = LocalHapticFeedback.current

    // Remembered, so one connection lives as long as this composable. After each scroll the row
    // reports, it launches nestedScrollPost on the composition scope and then calls onScrolled. It
    // returns the default result of NestedScrollConnection, Offset.Zero, so it consumes nothing.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                scope.launch {
                    nestedScrollPost(viewModel, timeLineState)
                }
                onScrolled?.invoke()

                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    Box {

        // The timeline position of the selected clip, matched by id, or -1 when that clip is not
        // in the timeline.
        val selectedClipIndex = timeline.indexOfFirst { it.clip?.id == selectedClip?.id }

        // observe the scrollToTime from the PlaybackViewModel
        val scrollToTime by viewModel.scrollToTime.observeAsState()

        // Re-runs whenever the number of timeline items changes, and leaves today's position where
        // it is. On other days the start item takes row index 0, so index timeline.size is the
        // last timeline block. Example: with 5 clips it is row index 5, the last clip, which
        // reverseLayout places at the far start of the row.
        LaunchedEffect(timeline.size) {

            if (pagerItem == PlaybackUtils.getTodaysPosition()) {
                return@LaunchedEffect
            }

            timeLineState.scrollToItem(timeline.size) // scroll to bottom of timeline

            onScrolled?.invoke()

        }

        // Keyed on scrollToTime, so it goes back to false for each new request. Each request is
        // therefore served once, and later timeline changes do not scroll again for the same
        // request.
        var startReached by remember(scrollToTime) { mutableStateOf(false) }

        // Restarts when the request or the timeline changes, and a restart cancels a run that is
        // still waiting on its delay.
        LaunchedEffect(scrollToTime, timeline) {

            if (startReached) {
                return@LaunchedEffect
            }

            // Waits half a second before scrolling; if the effect restarts in that time, this run
            // is cancelled.
            delay(500)

            // Each clip's date and time strings are joined and parsed as yyyyMMddHHmmss in the
            // default locale, giving epoch milliseconds to compare with the requested time.
            val localDateTimeFormatter =
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

            val targetTime = scrollToTime ?: return@LaunchedEffect

            // the clip whose start time is nearest to the requested time
            val closestIndex = timeline.withIndex().minByOrNull {
                val clipDate = it.value.clip?.date
                val clipTime = it.value.clip?.time

                // A failed parse or an item without a clip counts as time 0, which is far from any
                // real target time.
                val dateTime = runCatching { localDateTimeFormatter.parse("$clipDate$clipTime") }.getOrNull()?.time ?: 0L

                abs(targetTime - dateTime)
            }?.index ?: return@LaunchedEffect

            // The scroll target is the item before the nearest one, when there is one. Example:
            // nearest at index 4 scrolls to 3, while nearest at 0 stays at 0.
            val previousIndex = closestIndex - 1

            val newClipIndex = when (previousIndex < 0) {
                true -> closestIndex
                else -> previousIndex
            }

            timeLineState.animateScrollToItem(newClipIndex)

            // The request is cleared in the view model, the slider is told the row moved, and the
            // request is marked as served.
            viewModel.clearScrollToTime()
            onScrolled?.invoke()
            startReached = true
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium)
                .nestedScroll(nestedScrollConnection),
            state = timeLineState,
            reverseLayout = true,
            horizontalArrangement = Arrangement.spacedBy(paddingSmall)
        ) {

            // Every day except today's position gets a leading item; with reverseLayout it sits at
            // the row's end edge.
            if (pagerItem != PlaybackUtils.getTodaysPosition()) {
                item { scrubBarStart(height, viewModel) }
            }

            // show a playable block for each timeline item
            items(timeline) { timeBlock ->

                val clip = timeBlock.clip

                // The item's position in timeline. nextTime is the following item's time, or null
                // for the last item.
                val cIndex = timeline.indexOf(timeBlock)

                val nextTime = timeline.getOrNull(cIndex + 1)?.time

                // A block marked for deletion is never shown as active, even when it is the
                // selected clip. The view model keeps the id as a string, so the clip id is
                // converted before comparing.
                val isAboutToDelete = clipAboutToDelete != null && clipAboutToDelete == clip?.id?.toString()

                val isActiveClip: Boolean = selectedClipIndex == cIndex && !isAboutToDelete

                PlayableBlock(
                    clip = clip,
                    height = height,
                    nextTime = nextTime,
                    onIconClick = {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

                        onScrolled?.invoke()
                    }, modifier = Modifier,
                    isActiveClip = isActiveClip)

            }

            // trailing item unless the last page is selected
            if (pagerItem != viewModel.getPagerSize()) {
                item { scrubBarEnd(height, viewModel) }
            }


        }


    }

    ConstraintLayout(
            modifier = Modifier
                    .padding(horizontal = paddingMedium)
    ) {

        // Layout: the labels at the top, the strip paddingMedium below them, the histogram centred
        // on the strip, and the slider area starting right under the labels, so it overlaps both
        // the strip and the histogram.
        val (timeHeaderLabels, scrubBlocks, timeStrip, scrubBar) = createRefs()

        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = boxWidth / 2)
                        .constrainAs(timeHeaderLabels) {
                            top.linkTo(parent.top)
                        },
                horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // Seven labels in 4-hour steps. SpaceBetween puts the first and last at the two edges,
            // so they mark the start and end of the day.
            Text("12am", fontSize = textExtraSmall)
            Text("4am", fontSize = textExtraSmall)
            Text("8am", fontSize = textExtraSmall)
            Text("12pm", fontSize = textExtraSmall)
            Text("4pm", fontSize = textExtraSmall)
            Text("8pm", fontSize = textExtraSmall)
            Text("12am", fontSize = textExtraSmall)

        }

        Box(
                modifier = Modifier
                        .height(8.dp)
                        .padding(horizontal = paddingMedium)
                        .fillMaxWidth()
                        .background(ColourHelper.getDisabledColour(MaterialTheme.colors.isLight), RoundedCornerShape(50))
                        .constrainAs(timeStrip) {
                            top.linkTo(timeHeaderLabels.bottom, margin = paddingMedium)
                        }
        )

        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .padding(start = boxWidth / 2, top = paddingMedium, end = boxWidth / 2, bottom = paddingMedium)
                        .constrainAs(scrubBlocks) {
                            top.linkTo(timeStrip.top)
                            bottom.linkTo(timeStrip.bottom)
                        },
                horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // 0..24 gives 25 bars. Hours parsed from "HHmm" times run from 0 to 23, so bar 24
            // normally finds no count and TimeBlock draws it with zero size.
            for (i in 0..24) {

                val frequency = hourFrequencyMap[i]

                TimeBlock(frequency) {


                }
            }
        }

        // Gives scrubBarSlider the measured constraints of an 80 dp high area, inset by half of
        // boxWidth at the end.
        BoxWithConstraints(modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(end = boxWidth / 2)
                .constrainAs(scrubBar) {
                    top.linkTo(timeHeaderLabels.bottom)
                }) {

            // The dragging flag is remembered here so it survives recomposition. The slider
            // reports the hour under it through onHourChange and hands over its scroll callback
            // through onScrolledChange.
            scrubBarSlider(boxWidth, hourFrequencyMap, timeline, scope, timeLineState, viewModel,
                    isDragging = sliderIsDragging,
                    onDraggingChange = { sliderIsDragging = it },
                    onHourChange = { hour ->
                        // only give feedback once per hour passed
                        if (hour != hapticFeedbackProgressHour) {
                            hapticFeedbackProgressHour = hour
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                    },
                    onScrolledChange = { onScrolled = it })

        }

    }

    ColumnSpacerLarge()
}



/**
 * Converts an "HHmm" time to a distance along a bar of progressWidth. Example: "1200" on 300 px
 * gives 0.5 × 300 = 150. A null time counts as midnight and gives 0.
 */
fun calculateOffset(time: String?, progressWidth: Float): Float =
    convertTimeToProgress(time) * progressWidth

// "HHmm" -> fraction of the day (0.0..1.0)
fun convertTimeToProgress(time: String?): Float {
    // A non-null time needs at least four characters, because hours and minutes come from fixed
    // positions. Example: "0930" gives (9 × 60 + 30) / 1440 = 570 / 1440 ≈ 0.396.
    val hours = time?.substring(0, 2)?.toInt() ?: 0
    val minutes = time?.substring(2, 4)?.toInt() ?: 0
    return (hours * 60 + minutes) / 1440f
}

// fraction of the day -> "HH:mm"
fun convertProgressToTime(progress: Float): String {
    // Example: 0.396 × 1440 / 60 = 9.504 hours, so the hour is 9 and the minute is round(0.504 ×
    // 60 = 30.24) = 30, giving "09:30". Progress 1.0 gives "24:00". Values below 10 get one
    // leading zero.
    val minutesPerHour = 60f
    val hoursFraction = progress * 1440 / minutesPerHour
    val hour = floor(hoursFraction).roundToInt()
    val minute = ((hoursFraction - hour) * minutesPerHour).roundToInt()
    return (if (hour < 10) "0$hour" else hour.toString()) + ":" +
        (if (minute < 10) "0$minute" else minute.toString())
}

/**
 * One histogram bar whose height fraction and width step up with the count. Example: 7 events give
 * 0.7 of the height and 2 dp of width, 3 give 0.5 and 1 dp, and null gives no bar. A count of zero
 * or less gets zero height but 1 dp of width.
 */
@Composable
fun TimeBlock(frequencies: Int?, onClick: () -> Unit) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // bar height grows with the number of events in this block
        val fraction = when {
            frequencies == null -> 0f
            frequencies > 20 -> 1f
            frequencies > 10 -> 0.9f
            frequencies > 8 -> 0.8f
            frequencies > 6 -> 0.7f
            frequencies > 4 -> 0.6f
            frequencies > 2 -> 0.5f
            frequencies > 0 -> 0.4f
            else -> 0f
        }

        // The width steps at other limits than the height (above 5, 10 and 20). So 6 events give 2
        // dp of width but only 0.6 of the height.
        val barWidth = when {
            frequencies == null -> 0.dp
            frequencies > 20 -> 4.dp
            frequencies > 10 -> 3.dp
            frequencies > 5 -> 2.dp
            else -> 1.dp
        }

        Box(
            modifier = Modifier
                .fillMaxHeight(fraction)
                .width(barWidth)
                .background(Color.Gray)
                .clickable { onClick() }
        )
    }
}


/**
 * A 2 dp vertical line takes the space left by the texts below it. The type and the time are each
 * drawn only when non-null.
 */
@Composable
fun Activity(activity: ActivityUiModel, height: Dp, time: String?) {
    Column(
        modifier = Modifier.height(height),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Divider(
            modifier = Modifier
                .weight(1f)
                .width(2.dp)
        )
        val type = activity.type
        if (type != null) {
            Text(text = type)
        }
        if (time != null) {
            Text(text = time)
        }
    }
}



private const val TAG = "PlaybackView"

/**
 * The playback tab: the day's clips of every device (list, grid or scrub bar), the selected
 * clip's player, the date bar, the filter dialogs and the screenshot preview.
 */
@Composable
fun PlaybackView(
    viewModel: MainViewModel,
    playbackViewModel: PlaybackViewModel,
    shareScreenshotActivityResultContract: ActivityResultLauncher<Intent>? = null,
    getStoragePermissionLauncher: ActivityResultLauncher<String>? = null,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val selectedClip = playbackViewModel.selectedClip.observeAsState()
    val dimensions = playbackViewModel.playerDimensions().observeAsState()
    val selectedDate = playbackViewModel.getSelectedDate().observeAsState()
    // The view model hands out the clips of the day selected when asked, so they are asked again for each day.
    val clips = remember(selectedDate.value) { playbackViewModel.clipList }.observeAsState()
    val filterDialogValue = playbackViewModel.filterDialogLiveData.observeAsState()
    // A null or not yet observed dialog value counts as NONE, so no filter dialog is drawn.
    val filterDialog = remember { derivedStateOf { filterDialogValue.value ?: PlaybackFilterDialog.NONE } }
    val showScrubBar = playbackViewModel.getShowScrubBarLiveData().observeAsState()
    // A null scrub bar flag counts as hidden.
    val showScrubber = remember { derivedStateOf { showScrubBar.value == true } }
    val showDeleteWarning by playbackViewModel.showDeleteWarningDialogLiveData.observeAsState(false)
    val showCalendar by playbackViewModel.showCalendarLiveData.observeAsState(false)
    val selectedToDelete = playbackViewModel.selectClipsToDelete.observeAsState()
    // Remembered across recompositions so showDeletionDialog can see the dialog that is already
    // open.
    val deletionDialog: MutableState<AlertDialog?> = remember { mutableStateOf(null) }
    // Null when no clip is selected or when MainRepository finds no device for the clip's id.
    val deviceType = MainRepository.getDevice(selectedClip.value?.deviceId)?.type
    // A square or portrait video is laid out taller than a landscape one.
    val (width, height) = dimensions.value ?: (0 to 0)
    val filters = playbackViewModel.getFilters().observeAsState()
    // The clips of the day that the filter shows become the timeline; the box content adds the activities and sorts it.
    val timeline = Ref.ObjectRef<MutableList<TimelineItem>>().apply {
        // A clip list that is not loaded yet gives an empty timeline. Each kept clip gets its
        // device looked up in MainRepository.
        element = clips.value.orEmpty().filter { filters.value.shows(it) }.map {
            TimelineItem(time = it.time, clip = it, device = MainRepository.getDevice(it.deviceId))
        }.toMutableList()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Adds one PlaybackLifecycleObserver to the current lifecycle owner and removes it on dispose.
    // The effect is keyed on the owner, so a new owner gets a fresh observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver(PlaybackLifecycleObserver(playbackViewModel))
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Called on every recomposition while the flag is true; the guard in showDeletionDialog keeps
    // this to one dialog.
    if (showDeleteWarning) showDeletionDialog(deletionDialog, context, playbackViewModel)
    // The date row's calendar button: picking a day shows its clips; a tap outside closes it.
    if (showCalendar) Dialog(onDismissRequest = playbackViewModel::hideCalendar) { Surface { DatePicker(playbackViewModel) } }
    when (filterDialog.value) {
        PlaybackFilterDialog.NONE -> Unit
        // The device dialog gets the current filter list, or an empty one before it loads. Every
        // other value apart from NONE goes to FilterDialog with that value.
        PlaybackFilterDialog.DEVICES -> FilterDeviceDialog(
            playbackViewModel, playbackViewModel.getFilters().observeAsState().value.orEmpty()
        )
        else -> FilterDialog(playbackViewModel, filterDialog.value)
    }
    Box {
        BoxWithConstraints {
            // PlaybackViewBoxContent returns content that is invoked with this BoxWithConstraints
            // scope. Before dimensions arrive, width and height are 0, so isSquare (which needs a
            // non-zero width) and isPortraitAspectRatio are both false. Without a launcher from
            // the caller, a permission launcher with an empty result callback is registered here.
            PlaybackViewBoxContent(
                showFullscreenScreenshotPreview = playbackViewModel.screenshotHelper.showFullscreenScreenshotPreview().observeAsState(false),
                showDatePicker = remember { mutableStateOf(false) },
                isDoorbell = DeviceTypes.isDoorbell(deviceType),
                isSquare = width != 0 && width == height,
                configuration = configuration,
                viewModel = playbackViewModel,
                selectedClip = selectedClip,
                dimensions = dimensions,
                selectedClipFilePath = playbackViewModel.getClipFilePath().observeAsState(),
                deviceType = deviceType,
                context = context,
                playbackSpeed = playbackViewModel.getPlaybackSpeed().observeAsState(1f),
                playbackViewOption = playbackViewModel.playbackViewOption.observeAsState(PlaybackViewOption.LIST_VIEW),
                showScreenshotPreview = playbackViewModel.screenshotHelper.showScreenshotPreview().observeAsState(false),
                showPlaybackSpeedDialog = remember { mutableStateOf(false) },
                showPlayerControl = playbackViewModel.getShowPlayerControl().observeAsState(false),
                isPlaying = playbackViewModel.isPlaying().observeAsState(false),
                launcher = getStoragePermissionLauncher ?: rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) {},
                isPortraitAspectRatio = height > width,
                playbackProgressValue = playbackViewModel.playbackProgressValue.observeAsState(0f),
                rsStreamType = playbackViewModel.getRSStreamType().observeAsState(RaySharpStreamType.SUB_STREAM),
                timeline = timeline,
                clips = clips,
                showActivities = playbackViewModel.showActivities.observeAsState(false),
                activities = playbackViewModel.activitiesLiveData.observeAsState(),
                selectedDate = selectedDate,
                filterDialog = filterDialog,
                isFetching = PlaybackRepository.fetchCounter.fetching().observeAsState(false),
                showScrubber = showScrubber,
            )(this)
        }
        // While clips are chosen for deletion (a long press on a clip): cancel, or delete them after a warning.
        if (selectedToDelete.value != null) Row(Modifier.align(Alignment.BottomCenter).padding(paddingMedium)) {
            Button(onClick = PlaybackCancelSelection(playbackViewModel)) { Text(stringResource(R.string.common_cancel)) }
            RowSpacerMedium()
            Button(
                onClick = PlaybackShowDeletionDialog(deletionDialog, context, playbackViewModel),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.error, Color.White),
            ) { Text(stringResource(R.string.bt_delete)) }
        }
        // Placed last in the Box, so the preview is drawn above the content and the delete
        // buttons.
        ScreenshotPreview(
            playbackViewModel.screenshotHelper,
            shareScreenshotActivityResultContract,
            playbackViewModel::onShowFullscreenShowScreenshotPreview
        )
    }
}

// A clip is shown unless the filter hides its device, or its channel of a recorder.
private fun List<FilterDevice>?.shows(clip: Clip): Boolean {
    // The filter entry is found through the clip's root device. A null list, or no entry for that
    // root, leaves the clip shown.
    val filter = this?.firstOrNull { it.device.deviceId == MainRepository.getRootDevice(clip.deviceId)?.deviceId } ?: return true
    // Channels are matched by the clip's own device id as cid. Example: a visible root with a
    // channel entry set to not visible hides the clip, while a visible root with no channel list
    // or no matching entry shows it.
    return filter.visible && filter.channels?.firstOrNull { it.channel.cid == clip.deviceId }?.visible != false
}

/**
 * A cloud icon on a pill-shaped background of color at 30% alpha, and a null color gives an
 * unspecified background. The icon's tint follows the light or dark theme, not color.
 */
@Composable
internal fun CloudIcon(color: Color? = Color.White, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(paddingMedium)
            .background(color?.copy(alpha = 0.3f) ?: Color.Unspecified, RoundedCornerShape(50))
            .padding(paddingMedium)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_cloud_backup),
            contentDescription = null,
            modifier = Modifier.size(iconExtraSmall),
            tint = if (MaterialTheme.colors.isLight) Color.Gray else Color.White
        )
    }
}

/**
 * A play icon above the duration text from PlaybackUtils. Both use color, and the icon's pill
 * background uses it at 30% alpha.
 */
@Composable
internal fun ClipDuration(duration: Int, color: Color, modifier: Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.background(color.copy(alpha = 0.3f), RoundedCornerShape(50))) {
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = null,
                modifier = Modifier.size(iconExtraSmall),
                tint = color
            )
        }
        Text(
            text = PlaybackUtils.getCloudClipDurationString(duration),
            modifier = Modifier,
            color = color
        )
    }
}



/**
 * A round button in the bottom-end corner that shows or hides a card listing the devices with
 * local storage; nothing is drawn when there are none. A red mark appears on the button when the
 * Evo storage map has any false entry. The card takes the remaining height only for five or more
 * devices.
 */
@Composable
fun BoxScope.LocalClipsButton(
    viewModel: PlaybackViewModel
) {
    val context = LocalContext.current
    val deviceList = MainRepository.deviceListLiveData.observeAsState()
    val devicesWithLocalStorage = viewModel.getDevicesWithLocalStorage(deviceList.value ?: emptyList())
    val lifeCycleOwner = LocalLifecycleOwner.current
    val evoStorageLiveData = viewModel.listenForChangesInEvoStorageStatus(lifeCycleOwner)
        .observeAsState(emptyMap())

    // Returns after the device list and storage status are observed, so with no qualifying device
    // nothing is drawn.
    if (devicesWithLocalStorage.isEmpty())
        return

    Column(
        modifier = Modifier.align(Alignment.BottomEnd),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Remembered inside the column. Choosing a device closes the card through
        // onDeviceSelected, and the button toggles it.
        var showDeviceList by remember { mutableStateOf(false) }

        FadeAnimatedVisibility(
            showDeviceList,
            Modifier
                .then(
                    if (devicesWithLocalStorage.size >= 5)
                        Modifier.weight(1f)
                    else
                        Modifier
                )
                .fillMaxWidth(0.7f)
                .padding(horizontal = 0.dp, vertical = paddingMedium)
        ) {
            SwannCard {
                LocalClipsButtonCardContent(
                    devicesWithLocalStorage = devicesWithLocalStorage,
                    evoStorageLiveData = evoStorageLiveData,
                    viewModel = viewModel,
                    context = context,
                    onDeviceSelected = { showDeviceList = false }
                )
            }
        }

        Timber.d("Evo Storage State Map: ${evoStorageLiveData.value}")

        Box(
            modifier = Modifier.padding(paddingMedium),
            contentAlignment = Alignment.TopStart
        ) {
            Button(
                onClick = { showDeviceList = !showDeviceList },
                modifier = Modifier
                    .height(iconExtraLarge)
                    .width(iconExtraLarge),
                shape = CircleShape,
            ) {
                Icon(
                    painter = painterResource(
                        id = if (showDeviceList) R.drawable.ic_close else R.drawable.ic_sd_card
                    ),
                    contentDescription = null
                )
            }

            val evoStorageMap = evoStorageLiveData.value
            // An empty map shows no mark, while a single false value is enough to show one.
            if (evoStorageMap.isNotEmpty() && evoStorageMap.values.any { !it }) RedWarningIcon()
        }
    }
}

/**
 * For each device it shows the name, a date row with a calendar picker and a load button. The
 * chosen date is held per serial number, starts at today and is passed to retrieveLocalClips. A
 * device whose storage value is false has both the picker and the button disabled, and the picker
 * also needs hasStorageConnectedState to hold for the device's date validity.
 */
@Composable
private fun LocalClipsButtonCardContent(
    devicesWithLocalStorage: List<Device>,
    evoStorageLiveData: State<Map<String, Boolean>>,
    viewModel: PlaybackViewModel,
    context: Context,
    onDeviceSelected: () -> Unit
) {
    val todayLocalDateState = remember { mutableStateOf(LocalDate.now()) }
    val todayLocalDate = todayLocalDateState.value // This will trigger recomposition when todayLocalDate changes
    // One remembered date state per serial number. If serial numbers repeat, associate keeps the
    // last state for that key, so those devices share one date.
    val deviceVideoDateStates = devicesWithLocalStorage.associate { device ->
        device.serialNumber to remember { mutableStateOf(todayLocalDate) }
    }

    LazyColumn(
        modifier = Modifier.fillMaxHeight()
    ) {
        items(devicesWithLocalStorage) { device ->
            val validDate = viewModel.isEvoDeviceDateValid(device)
            val showThreeColumnLayout = remember { mutableStateOf(false) }
            // showList switches between the three-pair and two-pair ratio lists that are passed to
            // MinimalWidthColumn.
            val columnRatioMap = if (showThreeColumnLayout.value)
                listOf(0.3f to 0.4f, 0.5f to 0.6f, 0.2f to 0.3f) else
                listOf(0.5f to 0.6f, 0.5f to 0.6f)
            val disabledDates = viewModel.getDisabledCalendarDates(validDate, context)
            // Every device in the list got an entry above, so the lookup is not null.
            val videoDate = deviceVideoDateStates[device.serialNumber]!!.value
            SwannText(
                text = device.name.orEmpty(),
                modifier = Modifier
                    .padding(
                        top = if (devicesWithLocalStorage.indexOf(device) == 0)
                            paddingLarge
                        else
                            paddingMedium,
                        bottom = paddingMedium
                    ),
                style = SwannTextStyle.Bold
            )
            MinimalWidthColumn(
                columnRatioMap = columnRatioMap,
                startPadding = paddingExtraSmall,
                endPadding = paddingExtraSmall,
                items = {
                    SwannText(
                        text = "Date",
                        style = SwannTextStyle.Bold
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SwannText(
                            text = videoDate
                                .format(getDateFormatter()),
                            modifier = Modifier.padding(start = paddingExtraSmall)

                        )
                        SwannIconButton(
                            icon = R.drawable.ic_calendar,
                            enabled =
                            EvoStorageDeviceStatus.hasStorageConnectedState(validDate)
                                    && evoStorageLiveData.value[device.serialNumber] != false,
                            onBtnClick = {
                                CalendarDialog(
                                    context = context,
                                    config = CalendarConfig(
                                        monthSelection = true,
                                        yearSelection = true,
                                        boundary = LocalDate.now().minusYears(7 * 3)
                                            .plusDays(1)..LocalDate.now(),
                                        style = CalendarStyle.MONTH,
                                        disabledDates = disabledDates
                                    ),
                                    selection = CalendarSelection.Date { date ->
                                        if (date != null) {
                                            // A null selection keeps the date that was shown
                                            // before.
                                            deviceVideoDateStates[device.serialNumber]!!.value = date
                                        }
                                    }
                                ).show()
                            }
                        )

                    }
                },
                showList = { showThreeColumnLayout.value = !showThreeColumnLayout.value }
            )
            // A device missing from the storage map counts as enabled; only an explicit false
            // disables the button.
            val validDateState = evoStorageLiveData.value[device.serialNumber] != false
            SwannButton(
                text = context.getString(R.string.load_clips),
                enabled = validDateState,
                width = 0.6f,
                align = Alignment.CenterHorizontally,
                onBtnClick = {
                    viewModel.retrieveLocalClips(
                        serialNumber = device.serialNumber,
                        date = deviceVideoDateStates[device.serialNumber]!!.value,
                        context = context,
                        onResult = onDeviceSelected
                    )
                }
            )
        }
    }
}

/** The colours of the date bar. */
object SwannColors {
    val SwannBlue = Color(0xFF1565C0)
    val SwannNavy = Color(0xFF0A3A80)
    val White = Color.White
    val SwannTextWhite = Color.White.copy(alpha = 0.7f)
}

// The day of the month of a date bar position.
private fun getSelectableDate(date: Int): String = PlaybackUtils.getDateString(date, "dd")

// The subscription card's extra option: a plain dismiss button.
@Composable
private fun SubsOption(onDismiss: () -> Unit) = TextButton(onClick = onDismiss) {
    Text(stringResource(R.string.common_dismiss))
}

// Opens the account's subscriptions.
private fun subscribeOnClick(context: Context): () -> Unit = {
    context.startActivity(Intent(context, SubscriptionManagementActivity::class.java))
}

/**
 * Returns the upgrade label as the button's row content, so it composes inside the Button's row
 * scope.
 */
private fun subscribeButtonContent(): @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_upgrade))
}

// A small red warning mark over the corner of the button it follows.
@Composable
fun RedWarningIcon() = Icon(
    painter = painterResource(R.drawable.ic_warning),
    contentDescription = null,
    modifier = Modifier.size(iconExtraSmall),
    tint = Color.Red,
)

// The label of the button that closes the selected clip and goes back to the list.
@Composable
internal fun PlaybackViewButtonLabel() = Text(stringResource(R.string.common_back))
