/*
 * Cancels the alarm through the activity. otpPin is read at the moment of the call, so the latest
 * typed PIN is sent.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class ConfirmCancelAlarmAction(
    private val activity: OldMainActivity,
    private val focusManager: FocusManager,
    private val otpPin: MutableState<String>
) : (() -> Unit) {
    override fun invoke() {
        activity.cancelAlarm(focusManager, otpPin.value)
    }
}
