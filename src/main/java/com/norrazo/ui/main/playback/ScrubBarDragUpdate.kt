/*
 * Applies one drag step to the scrub bar. It moves the marker by the horizontal drag amount and
 * turns its position into a fraction of progressWidth. It vibrates on reaching a new hour that has
 * entries, then scrolls the list to the matching timeline item.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlin.jvm.internal.Ref

internal class ScrubBarDragUpdate(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val dragAmount: Offset,
    private val progressWidth: Float,
    private val timeline: List<TimelineItem>,
    private val hapticFeedbackProgressHour: Ref.IntRef,
    private val haptic: HapticFeedback,
    private val lazyListState: LazyListState,
    private val frequencyMap: Lazy<Map<Int, Int>>
) {
    suspend operator fun invoke() {
        offsetX.snapTo(offsetX.value + dragAmount.x)
        val progress = offsetX.value / progressWidth

        // Takes the first item whose converted time is at or below the marker's progress, so the
        // result depends on timeline order. A value of -1 means no item matched.
        val index = timeline.indexOfFirst { progress >= convertTimeToProgress(it.time) }
        // For example, a progress of 0.5 gives hour 12. The frequency map is computed lazily on
        // its first read.
        val progressHour = (progress * 24).toInt()
        // Vibrates only for hours with a count above zero, and only once per change of hour.
        if ((frequencyMap.value[progressHour] ?: 0) > 0
            && hapticFeedbackProgressHour.element != progressHour
        ) {
            hapticFeedbackProgressHour.element = progressHour
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }

        if (index >= 0) {
            lazyListState.scrollToItem(index)
        } else {
            // With no match, the list scrolls to index timeline.size, one past the last item.
            lazyListState.scrollToItem(timeline.size)
        }
    }
}
