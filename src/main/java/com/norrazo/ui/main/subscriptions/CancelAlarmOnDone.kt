/*
 * Adapts the cancel-alarm call to the keyboard action signature, which takes a
 * KeyboardActionScope.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class CancelAlarmOnDone(
    private val alarmViewModel: AlarmViewModel,
    private val context: Context,
    private val focusManager: FocusManager,
    private val otpPin: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    /**
     * Ignores the scope and reads the PIN from otpPin when the action fires, the same way
     * CancelAlarmAction does.
     */
    override fun invoke(scope: KeyboardActionScope) =
        cancelAlarm(alarmViewModel, context, focusManager, otpPin.value)
}
