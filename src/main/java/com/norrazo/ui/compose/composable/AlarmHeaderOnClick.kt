/*
 * Click handler for the alarm header. The state is read when the click happens, not at
 * construction. In ENTRY or ACTIVE it asks the view model to show the alarm control view, and in
 * any other state it opens the settings activity.
 */
package com.norrazo.ui.compose.composable

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonSettingsActivity

internal class AlarmHeaderOnClick(
        private val alarmViewModel: AlarmViewModel,
        private val context: Context,
        private val alarmState: State<AlarmState>
) : () -> Unit {

    override fun invoke() {
        if (alarmState.value == AlarmState.ENTRY || alarmState.value == AlarmState.ACTIVE) {
            alarmViewModel.showAlarmControlView()
        } else {
            context.startActivity(Intent(context, SubscriptionsProfmonSettingsActivity::class.java))
        }
    }

}
