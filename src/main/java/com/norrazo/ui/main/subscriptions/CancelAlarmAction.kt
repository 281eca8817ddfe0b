/*
 * Wraps the cancel-alarm call as a no-argument callback bound to the view model, context, focus
 * manager and PIN state.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class CancelAlarmAction(
    private val alarmViewModel: AlarmViewModel,
    private val context: Context,
    private val focusManager: FocusManager,
    private val otpPin: MutableState<String>,
) : () -> Unit {
    /**
     * Reads otpPin.value when invoked, so it passes the PIN as typed at the moment of the click.
     */
    override fun invoke() = cancelAlarm(alarmViewModel, context, focusManager, otpPin.value)
}
