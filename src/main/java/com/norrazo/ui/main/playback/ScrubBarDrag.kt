/*
 * Attaches drag handling for the scrub bar: start, end and cancel go to separate handler objects
 * built from the view model, the shared hour counter and the dragging flag, while each movement
 * runs a fresh update. The Ref holders and MutableState let these callbacks share values across
 * one gesture.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Suspends inside detectDragGestures for as long as the pointer input scope is active.
 */
suspend fun PointerInputScope.scrubBarDrag(
    viewModel: PlaybackViewModel,
    hapticFeedbackProgressHour: Ref.IntRef,
    sliderIsDragging: MutableState<Boolean>,
    onLazyRowScrolled: Ref.ObjectRef<(() -> Unit)?>,
    coroutineScope: CoroutineScope,
    offsetX: Animatable<Float, AnimationVector1D>,
    progressWidth: Float,
    timeline: List<TimelineItem>,
    haptic: HapticFeedback,
    lazyListState: LazyListState,
    frequencyMap: Lazy<Map<Int, Int>>
) {
    // Cancel uses the reset handler, while end also receives onLazyRowScrolled. Each drag event is
    // consumed first, so enclosing gesture handlers do not also act on it.
    detectDragGestures(
        onDragStart = ScrubBarDragStart(viewModel, hapticFeedbackProgressHour, sliderIsDragging),
        onDragEnd = ScrubBarDragEnd(viewModel, hapticFeedbackProgressHour, onLazyRowScrolled, sliderIsDragging),
        onDragCancel = ScrubBarDragReset(viewModel, hapticFeedbackProgressHour, sliderIsDragging),
        onDrag = { change, offset ->
            change.consume()
            coroutineScope.launch {
                // onDrag is not a suspend callback, so the update, which works on the Animatable,
                // is launched on coroutineScope. It is built and invoked once for each movement.
                ScrubBarDragUpdate(
                    offsetX,
                    offset,
                    progressWidth,
                    timeline,
                    hapticFeedbackProgressHour,
                    haptic,
                    lazyListState,
                    frequencyMap
                )()
            }
        }
    )
}
