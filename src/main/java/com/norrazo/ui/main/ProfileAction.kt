/*
 * Drawer handler for the profile screen: closes the drawer, then launches ProfileActivity through
 * the activity's destroyAppActivityLauncher instead of a plain startActivity call.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrazo.R
import com.norrazo.ui.main.profile.ProfileActivity

class ProfileAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) :() -> Unit {

    override fun invoke() {
        closeDrawer()
        // While an alarm is active the screen is blocked, and a long toast shows the
        // disabled-function message.
        if (activity.alarmViewModel.isAlarmNotActive())
            activity.destroyAppActivityLauncher.launch(Intent(context, ProfileActivity::class.java))
        else
            Toast.makeText(context,R.string.alarm_active_disabled_function_message, Toast.LENGTH_LONG).show()
    }
}
