/*
 * Opens the pause duration picker by setting shared Compose state to true, but only while no alarm
 * is active; otherwise a long toast is shown instead.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.norrazo.R
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class ShowDurationPickerClick(
    private val alarmViewModel: AlarmViewModel,
    private val showDurationPicker: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (alarmViewModel.isAlarmNotActive()) {
            // Nothing here sets this back to false.
            showDurationPicker.value = true
        } else Toast.makeText(
            context,
            R.string.alarm_active_disabled_function_message,
            Toast.LENGTH_LONG
        ).show()
    }
}
