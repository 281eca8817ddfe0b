/*
 * Snaps the scrub-bar marker to the time of the first visible timeline item. It launches in the
 * given scope because Animatable.snapTo suspends.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrubBarSnapToTimeline(
    private val coroutineScope: CoroutineScope,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val lazyListState: LazyListState,
    private val timeline: List<TimelineItem>,
    private val progressWidth: Float,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // Within two items of the end, the last item's time is used. For example, with 10
            // items a first visible index of 8 or 9 takes item 9. An empty timeline also lands
            // here and yields a null time.
            val time = if (lazyListState.firstVisibleItemIndex >= timeline.lastIndex - 1) {
                timeline.lastOrNull()?.time // Use the last item when scrolled to the end
            } else {
                timeline[lazyListState.firstVisibleItemIndex].time
            }

            val newOffset = calculateOffset(
                time,
                progressWidth
            )

            offsetX.snapTo(newOffset)
        }
    }
}
