/*
 * Handles a tap on the live-view control. The tap is first offered to handleTapOnControlButton
 * with snapshots of the mode, the active flag and the remote-recording flag. If that helper does
 * not handle it, the tap flips the active flag, clears the remote-recording flag and gives haptic
 * feedback.
 */
package com.norrazo.ui.main.live

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.utilities.LockedMutableState

internal fun onControlTap(
    offset: Offset,
    liveView: LiveRepository.LiveView,
    viewModel: LiveViewModel,
    context: Context,
    deviceSettings: State<DeviceSettings?>,
    hapticFeedback: HapticFeedback,
    activeControl: State<ActiveControl>,
    active: MutableState<Boolean>,
    isRecordingRemotelyActivated: LockedMutableState<Boolean>
) {
    val handled = handleTapOnControlButton(
        activeControl = activeControl.value,
        liveView = liveView,
        viewModel = viewModel,
        activeState = active.value,
        isRemoteActivated = isRecordingRemotelyActivated.get(),
        context = context,
        deviceSettings = deviceSettings,
    )
    // A true result means the helper took care of this tap, so the toggle and the haptic pulse are
    // skipped.
    if (handled) {
        return
    }
    active.value = !active.value
    // The flag is only written when it is currently true, so a tap with it already false leaves it
    // untouched.
    if (isRecordingRemotelyActivated.get()) {
        isRecordingRemotelyActivated.set(false)
    }
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
}
