package com.norrazo.ui.main.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.utilities.PlaybackUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

    val pagerItem by viewModel.selectedDate.observeAsState()
    val clipAboutToDelete by viewModel.fourtifyClipForDeletion().observeAsState()
    viewModel.userIsScrollingLiveData.observeAsState()

    var sliderIsDragging by remember { mutableStateOf(false) }
    // This stays null until the slider hands in its callback through onScrolledChange. Until then
    // every onScrolled?.invoke() does nothing.
    var onScrolled: (() -> Unit)? = null

    val boxWidth = 80.dp

    // create a map to track clip frequency per hour
    val hourFrequencyMap: Map<Int, Int> by lazy {
        val frequencyMap = LinkedHashMap<Int, Int>()
        for (item in timeline) {
            // Only the first two characters are read as the hour, so a non-null time must begin
            // with a two-digit 24-hour value such as "09" or "17". Items with a null time are
            // skipped and not counted.
            item.time?.substring(0, 2)?.let {
                val hour = it.toInt()
                frequencyMap[hour] = (frequencyMap[hour] ?: 0) + 1
            }
        }
        frequencyMap
    }

    // This is not remembered, so it starts again at -1 on every recomposition. The once-per-hour
    // haptic check only holds within a single composition.
    var hapticFeedbackProgressHour = -1

    val hapticFeedback = LocalHapticFeedback.current

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // A new coroutine is launched for every post-scroll event, so nestedScrollPost may
                // run many times during one fling.
                scope.launch {
                    nestedScrollPost(viewModel, timeLineState)
                }
                onScrolled?.invoke()

                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    Box {

        // This is -1 when no clip matches, and then no block is marked active.
        val selectedClipIndex = timeline.indexOfFirst { it.clip?.id == selectedClip?.id }

        // observe the scrollToTime from the PlaybackViewModel
        val scrollToTime by viewModel.scrollToTime.observeAsState()

        LaunchedEffect(timeline.size) {

            // On today's page no start item is added, and this jump to the end is skipped.
            if (pagerItem == PlaybackUtils.getTodaysPosition()) {
                return@LaunchedEffect
            }

            // An index of timeline.size points past the last timeline block. With the start item
            // present, that is the final row item. The row uses reverseLayout, so this end appears
            // on the left.
            timeLineState.scrollToItem(timeline.size) // scroll to bottom of timeline

            onScrolled?.invoke()

        }

        // This is keyed on scrollToTime, so each new requested time clears the flag and allows one
        // more jump.
        var startReached by remember(scrollToTime) { mutableStateOf(false) }

        LaunchedEffect(scrollToTime, timeline) {

            if (startReached) {
                return@LaunchedEffect
            }

            // If scrollToTime or timeline changes during this wait, the effect is cancelled and
            // started again with the new values.
            delay(500)

            val localDateTimeFormatter =
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

            val targetTime = scrollToTime ?: return@LaunchedEffect

            // the clip whose start time is nearest to the requested time
            val closestIndex = timeline.withIndex().minByOrNull {
                val clipDate = it.value.clip?.date
                val clipTime = it.value.clip?.time

                // The clip date and time are joined into one string, e.g. "20240105" + "093000"
                // gives "20240105093000". A null parse result counts as 0L, which puts that clip
                // far from any real target time.
                val dateTime = localDateTimeFormatter.parse("$clipDate$clipTime")?.time ?: 0L

                abs(targetTime - dateTime)
            }?.index ?: return@LaunchedEffect

            // The row scrolls one item before the closest match, e.g. closest 5 scrolls to 4.
            // Index 0 stays at 0, so the index is never negative.
            val previousIndex = closestIndex - 1

            val newClipIndex = when (previousIndex < 0) {
                true -> closestIndex
                else -> previousIndex
            }

            // This index is a LazyRow index. When the start item is shown it sits at index 0, so
            // every timeline item is shifted by one.
            timeLineState.animateScrollToItem(newClipIndex)

            // The request is cleared only after the scroll finishes, so a cancelled run leaves it
            // in place for the restarted effect.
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

            if (pagerItem != PlaybackUtils.getTodaysPosition()) {
                item { scrubBarStart(height, viewModel) }
            }

            // show a playable block for each timeline item
            items(timeline) { timeBlock ->

                val clip = timeBlock.clip

                // indexOf returns the first equal element, so equal timeline items share one
                // index.
                val cIndex = timeline.indexOf(timeBlock)

                // For the last block this is null.
                val nextTime = timeline.getOrNull(cIndex + 1)?.time

                // The ids are compared as strings, because clipAboutToDelete is held as text.
                val isAboutToDelete = clipAboutToDelete != null && clipAboutToDelete == clip?.id?.toString()

                // A clip queued for deletion is never shown as active, even when it is the
                // selected one.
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
            if (pagerItem != viewModel.pagerSize) {
                item { scrubBarEnd(height, viewModel) }
            }


        }


    }

    ConstraintLayout(
            modifier = Modifier
                    .padding(horizontal = paddingMedium)
    ) {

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

            // These seven labels mark 4-hour steps from midnight to midnight, with both ends
            // included.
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

            // The range 0..24 draws 25 blocks, one per SpaceBetween slot between the 12am labels.
            // Hour 24 never has a map entry, so its frequency is always null.
            for (i in 0..24) {

                val frequency = hourFrequencyMap[i]

                TimeBlock(frequency) {


                }
            }
        }

        BoxWithConstraints(modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(end = boxWidth / 2)
                .constrainAs(scrubBar) {
                    top.linkTo(timeHeaderLabels.bottom)
                }) {

            // onScrolled is replaced through onScrolledChange, so the LazyRow can call back into
            // the slider.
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
