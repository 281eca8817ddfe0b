/*
 * Finds the timeline item whose clip date and time, joined and parsed as yyyyMMddHHmmss, is
 * nearest the requested time, with unparsable values taken as 0. After a 500 ms delay it animates
 * the grid there.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Animates the timeline scroll to the item nearest to [scrollToTime], then
 * clears the scroll-to-time value.
 */
internal suspend fun scrollToTimeAndClear(
    scrollToTime: State<Long?>,
    timeline: List<TimelineItem>,
    gridState: LazyGridState,
    viewModel: PlaybackViewModel
) {
    delay(500)
    val df =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    scrollToTime.value?.let { time ->
        val nearestItem = timeline.withIndex()
            .minByOrNull { abs(time - (runCatching { df.parse("${it.value.clip?.date}${it.value.clip?.time}") }.getOrNull()?.time ?: 0L)) }
        nearestItem?.index?.let { index ->
            gridState.animateScrollToItem(if (index - 1 >= 0) index - 1 else index)
            // The request is cleared only once the animation ends, and never if the timeline is
            // empty.
            viewModel.clearScrollToTime()
        }
    }
}
