/*
 * Keyboard-action handler that makes the IME action submit the PIN with the same cancelAlarm call
 * as ConfirmCancelAlarmAction. The current otpPin value is read when the action fires.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class OtpSubmitAction(
    private val activity: OldMainActivity,
    private val focusManager: FocusManager,
    private val otpPin: MutableState<String>
) : ((KeyboardActionScope) -> Unit) {
    override fun invoke(scope: KeyboardActionScope) {
        activity.cancelAlarm(focusManager, otpPin.value)
    }
}
