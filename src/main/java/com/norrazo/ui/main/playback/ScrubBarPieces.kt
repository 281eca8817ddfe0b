/*
 * Draws the scrub bar pieces: buttons at both ends of the row that change the day, one block per
 * clip, and a draggable marker over a 24-hour strip. The slider remembers one horizontal offset in
 * pixels and reads it as a fraction of the strip width, which is then a time of day. A drag moves
 * that offset, scrolls the shared LazyListState and sets the view model's scrolling flag. On every
 * composition the slider hands the parent a fresh snap callback, so the parent always calls one
 * built from the current timeline and width.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.textExtraSmall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The pieces of PlaybackView's ScrubBar: the row's end items, its clip blocks and the slider
// that walks the day.

/** After the clip row scrolled: tells the view model whether the user is still scrolling it. */
internal fun nestedScrollPost(viewModel: PlaybackViewModel, timeLineState: LazyListState) {
    // isScrollInProgress is false once the fling ends, so this call also clears the flag that the
    // drag handlers set.
    viewModel.setUserIsScrolling(timeLineState.isScrollInProgress)
}

/** The row's newest end (shown except on today's page): goes to the next day. */
@Composable
internal fun scrubBarStart(height: Dp, viewModel: PlaybackViewModel) =
    Box(Modifier.height(height), contentAlignment = Alignment.Center) {
        IconButton(onClick = GoForwardOneDayAction(viewModel)) {
            Icon(painterResource(R.drawable.ic_keyboard_arrow_right), contentDescription = null)
        }
    }

/** The row's oldest end (shown except on the first page): goes to the day before. */
@Composable
internal fun scrubBarEnd(height: Dp, viewModel: PlaybackViewModel) =
    Box(Modifier.height(height), contentAlignment = Alignment.Center) {
        IconButton(onClick = GoBackOneDayAction(viewModel)) {
            Icon(painterResource(R.drawable.ic_keyboard_arrow_left), contentDescription = null)
        }
    }

/**
 * One clip of the row: its start time and a play icon, outlined while it is the active clip.
 * [nextTime] is the start of the following entry (null for the last one).
 */
@Composable
internal fun PlayableBlock(
    clip: Clip?,
    height: Dp,
    nextTime: String?,
    onIconClick: () -> Unit,
    modifier: Modifier,
    isActiveClip: Boolean,
) {
    // The active clip uses the theme's primary colour and the others use the disabled colour for
    // the current light or dark theme.
    val colour = if (isActiveClip) MaterialTheme.colors.primary else ColourHelper.getDisabledColour(MaterialTheme.colors.isLight)
    // Both the fill and the border come from the same colour, the fill at 30% alpha, and only the
    // active clip gets the 2dp outline.
    Column(
        modifier = modifier
            .height(height)
            .width(80.dp)
            .background(colour.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
            .then(if (isActiveClip) Modifier.border(2.dp, colour, RoundedCornerShape(8.dp)) else Modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clip time goes through convertTimeToProgress and back, so the label has the same
        // form as the drag label; a null clip or time shows an empty string.
        Text(clip?.time?.let { convertProgressToTime(convertTimeToProgress(it)) } ?: "", fontSize = textExtraSmall)
        IconButton(onClick = onIconClick) {
            Icon(painterResource(R.drawable.ic_play), contentDescription = null, Modifier.size(iconMedium))
        }
    }
}

/**
 * The marker over the day's strip. Dragging it scrolls the clip row to the clip at that time of
 * day and reports each hour with clips that it passes; when the row scrolls, the marker moves to
 * the first visible clip through the callback handed to [onScrolledChange].
 */
@Composable
internal fun BoxWithConstraintsScope.scrubBarSlider(
    boxWidth: Dp,
    hourFrequencyMap: Map<Int, Int>,
    timeline: List<TimelineItem>,
    scope: CoroutineScope,
    timeLineState: LazyListState,
    viewModel: PlaybackViewModel,
    isDragging: Boolean,
    onDraggingChange: (Boolean) -> Unit,
    onHourChange: (Int) -> Unit,
    onScrolledChange: ((() -> Unit)?) -> Unit,
) {
    // The strip ends half a box before the right edge; for example, maxWidth 360dp with boxWidth
    // 40dp gives 340dp, which is 680px at density 2.
    val progressWidth = with(LocalDensity.current) { (maxWidth - boxWidth / 2).toPx() }
    // The offset is remembered across recompositions; an Animatable lets the drag coroutine move
    // it with snapTo.
    val offsetX = remember { Animatable(0f) }
    val snapToTimeline = ScrubBarSnapToTimeline(scope, offsetX, timeLineState, timeline, progressWidth)
    // SideEffect runs after each committed composition, so the parent's stored callback always
    // sees the latest timeline and progressWidth.
    SideEffect { onScrolledChange(snapToTimeline) }
    // Drag end and drag cancel both clear the flags, but only the end of a drag snaps the marker
    // back to the list.
    val stopDragging = {
        onDraggingChange(false)
        viewModel.setUserIsScrolling(false)
    }
    // The line that takes the drags, the marker above the strip and, while dragging, the time.
    Box(
        modifier = Modifier
            .offset(ScrubBarLineOffset(offsetX))
            .width(boxWidth)
            .fillMaxHeight()
            .pointerInput(timeline, progressWidth) {
                // Gesture detection restarts whenever timeline or progressWidth changes, so the
                // handlers never keep stale values.
                detectDragGestures(
                    onDragStart = {
                        onDraggingChange(true)
                        viewModel.setUserIsScrolling(true)
                    },
                    onDragEnd = {
                        stopDragging()
                        snapToTimeline()
                    },
                    onDragCancel = stopDragging,
                    onDrag = { change, dragAmount ->
                        change.consume()
                        scope.launch {
                            // snapTo suspends, which is why this runs in scope.launch, and the
                            // clamp keeps the marker on the strip.
                            offsetX.snapTo((offsetX.value + dragAmount.x).coerceIn(0f, progressWidth))
                            val progress = offsetX.value / progressWidth
                            // For example, an offset of 340px on a 680px strip gives progress 0.5
                            // and hour 12; at the far right the hour is 24, which is reported only
                            // if the map has that key.
                            val hour = (progress * 24).toInt()
                            if ((hourFrequencyMap[hour] ?: 0) > 0) onHourChange(hour)
                            // This picks the first entry whose start is not later than the marker:
                            // for entries at progress 0.75, 0.6 and 0.4, a marker at 0.5 gives
                            // index 2. With no match the list scrolls to index timeline.size, one
                            // past the last entry.
                            val index = timeline.indexOfFirst { progress >= convertTimeToProgress(it.time) }
                            timeLineState.scrollToItem(if (index >= 0) index else timeline.size)
                        }
                    },
                )
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        // A 2dp primary line marks the current position along the full height of the box.
        Box(Modifier.width(2.dp).fillMaxHeight().background(MaterialTheme.colors.primary))
    }
    Box(Modifier.offset(ScrubBarIndicatorOffset(offsetX)).width(boxWidth), contentAlignment = Alignment.TopCenter) {
        // The small marker is drawn from ScrubBarMarkerPath and is positioned by its own offset
        // from the same offsetX.
        Box(Modifier.size(16.dp, 12.dp).background(MaterialTheme.colors.primary, GenericShape(ScrubBarMarkerPath)))
    }
    // The label exists only while dragging and reads offsetX.value, so it redraws with each snap.
    if (isDragging) {
        Box(Modifier.offset(ScrubBarLabelOffset(offsetX)).width(boxWidth), contentAlignment = Alignment.TopCenter) {
            Text(
                convertProgressToTime(offsetX.value / progressWidth),
                fontSize = textExtraSmall,
                color = Color.White,
                modifier = Modifier.background(MaterialTheme.colors.primary, RoundedCornerShape(4.dp)),
            )
        }
    }
}
