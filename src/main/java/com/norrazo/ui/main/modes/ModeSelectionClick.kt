/*
 * Switches to the tapped mode only while no alarm is active; otherwise the mode is left unchanged
 * and a long toast explains why.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.widget.Toast
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class ModeSelectionClick(
    private val alarmViewModel: AlarmViewModel,
    private val modesViewModel: ModesViewModel,
    private val context: Context
) : (Mode) -> Unit {
    override fun invoke(mode: Mode) {
        // A tap during an alarm is dropped, not queued for later.
        if (alarmViewModel.isAlarmNotActive()) modesViewModel.changeMode(mode) else Toast.makeText(
            context,
            R.string.alarm_active_disabled_function_message,
            Toast.LENGTH_LONG
        ).show()
    }
}
