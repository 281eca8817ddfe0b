/*
 * Drawer handler for subscription management: closes the drawer, then starts
 * SubscriptionManagementActivity only if the alarm view model reports no active alarm.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrazo.R
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity

class SubscriptionsAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) :() -> Unit {

    override fun invoke() {
        closeDrawer()
        // While an alarm is active the screen stays blocked, and a long toast shows the
        // disabled-function message.
        if (activity.alarmViewModel.isAlarmNotActive())
            activity.startActivity(Intent(context, SubscriptionManagementActivity::class.java))
        else
            Toast.makeText(context,R.string.alarm_active_disabled_function_message,Toast.LENGTH_LONG).show()
    }
}
