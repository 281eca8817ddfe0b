/*
 * Callback that closes the cancel-alarm PIN dialog through the alarm view model.
 */
package com.norrazo.ui.main

private class CloseCancelAlarmPinAction(private val activity: OldMainActivity) : () -> Unit {
    override fun invoke() {
        activity.alarmViewModel.closeCancelAlarmPinDialog()
    }
}
