/*
 * A callback that only asks the alarm view model to open the cancel-alarm PIN dialog.
 */
package com.norrazo.ui.main.subscriptions

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class OpenCancelAlarmPin(private val alarmViewModel: AlarmViewModel) : () -> Unit {
    override fun invoke() {
        alarmViewModel.openCancelAlarmPinDialog()
    }
}
