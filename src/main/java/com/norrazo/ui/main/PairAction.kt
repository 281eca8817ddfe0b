/*
 * Drawer handler for pairing: closes the drawer, then opens PairActivity only while the alarm view
 * model reports no active alarm, and otherwise shows a long toast instead.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrazo.R
import com.norrazo.ui.main.pair.PairActivity

class PairAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) :() -> Unit {

    override fun invoke() {
        closeDrawer()
        if (activity.alarmViewModel.isAlarmNotActive()) {
            val intent = Intent(context, PairActivity::class.java)
            activity.startActivity(intent)
        } else {
            // The drawer is already closed by this point, so this toast is the only feedback.
            Toast.makeText(context, R.string.alarm_active_disabled_function_message, Toast.LENGTH_LONG).show()
        }
    }
}
