/*
 * Chooses the cancel-alarm button text from the current alarm state.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.main.subscriptions.profmon.AlarmState

// disarm label while the alarm is in the ENTRY state, cancel-alarm label otherwise
internal class CancelAlarmButtonLabel(private val alarmState: State<AlarmState>) {
    /**
     * This is a RowScope extension, so it can only be called with a RowScope receiver. Reading
     * alarmState.value during composition makes the text recompose whenever the state changes.
     */
    @Composable
    fun RowScope.Label() = Text(
        text = if (alarmState.value == AlarmState.ENTRY) {
            stringResource(R.string.alarmactive_disarm_system)
        } else {
            stringResource(R.string.alarmactive_cancel_alarm)
        },
    )
}
