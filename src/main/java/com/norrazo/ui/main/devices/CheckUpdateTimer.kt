/*
 * Single-shot countdown that, after 10 seconds, asks the settings activity to check update status.
 */
package com.norrazo.ui.main.devices

import android.os.CountDownTimer

class CheckUpdateTimer constructor(private val activity: OldDeviceSettingsActivity) :
    CountDownTimer(10000, 10000) {

    override fun onTick(millisUntilFinished: Long) {
        // Do nothing
    }

    override fun onFinish() {
        // Check upgrade status every 10s
        activity.checkUpdateStatus()
    }

}
