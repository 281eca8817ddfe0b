/*
 * Responds to a press on the live-view control according to the current control mode, holding a
 * pressed state for as long as the gesture lasts. In screenshot and push-to-talk modes it sets the
 * shared active flag and gives a haptic pulse. It then suspends until the pointer lifts or the
 * gesture is cancelled, and afterwards clears the flag with a second pulse. Push-to-talk also
 * starts and stops audio through the view model around that wait, but only when microphone
 * permission is granted; otherwise it only launches the permission request.
 */
package com.norrazo.ui.main.live

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.content.ContextCompat

internal suspend fun handleControlPress(
    scope: PressGestureScope,
    offset: Offset,
    hapticFeedback: HapticFeedback,
    pointerInputScope: PointerInputScope,
    context: Context,
    viewModel: LiveViewModel,
    liveView: LiveRepository.LiveView,
    requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    activeControl: State<ActiveControl>,
    active: MutableState<Boolean>
) {
    // Every other mode falls to the empty branch, so presses in those modes change nothing here.
    when (activeControl.value) {
        ActiveControl.SCREENSHOT -> {
            active.value = true
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            pointerInputScope.awaitPointerEventScope {
                waitForUpOrCancellation()
            }
            active.value = false
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        ActiveControl.PUSH_TO_TALK -> {
            // The subject is the constant and the branch value is the check result, so this branch
            // runs only when RECORD_AUDIO is currently granted.
            when (PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) -> {
                    active.value = true
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    viewModel.startPushToTalk(liveView)
                    pointerInputScope.awaitPointerEventScope {
                        waitForUpOrCancellation()
                    }
                    // Stopping after the wait ties push-to-talk to the length of the press, and it
                    // also stops when the gesture is cancelled rather than released.
                    viewModel.stopPushToTalk(liveView)
                    active.value = false
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
                else -> {
                    // Request the permission
                    requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            }
        }
        else -> {
            /* Do Nothing */
        }
    }
}
