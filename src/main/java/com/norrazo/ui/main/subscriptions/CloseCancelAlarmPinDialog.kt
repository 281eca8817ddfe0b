/*
 * Wraps the view model's closeCancelAlarmPinDialog as a no-argument callback.
 */
package com.norrazo.ui.main.subscriptions

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class CloseCancelAlarmPinDialog(private val alarmViewModel: AlarmViewModel) : () -> Unit {
    override fun invoke() = alarmViewModel.closeCancelAlarmPinDialog()
}
