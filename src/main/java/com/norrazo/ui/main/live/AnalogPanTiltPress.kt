/*
 * Runs a press-and-hold pan-tilt control. A press starts the given normal operation for the live
 * view through the view model, and release or cancellation stops it. The action flag is true only
 * while the operation is started. Haptic feedback marks both the start and the end.
 */
package com.norrazo.ui.main.live

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope

import com.norrazo.raysharp.PTZControlNormalOperation

internal suspend fun PressGestureScope.analogPanTiltPress(
    pointerScope: PointerInputScope,
    offset: Offset,
    hapticFeedback: HapticFeedback,
    actionState: MutableState<Boolean>,
    viewModel: LiveViewModel,
    liveView: LiveRepository.LiveView,
    operation: PTZControlNormalOperation,
) {
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

    // Start the movement on press and keep it running until the pointer is released or cancelled.
    actionState.value = true
    viewModel.analogPanTiltControlNormal(
        liveView,
        operation,
        true,
    )
    try {
        pointerScope.awaitPointerEventScope {
            awaitUpOrCancellation()
        }
    } finally {
        // The stop call sits in finally so the operation is always stopped, even when the
        // coroutine is cancelled while waiting.
        viewModel.analogPanTiltControlNormal(
            liveView,
            operation,
            false,
        )
        actionState.value = false
    }
    // Runs only when the wait ends normally, which includes a gesture cancellation that returns
    // null; a coroutine cancellation skips it.
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
}
