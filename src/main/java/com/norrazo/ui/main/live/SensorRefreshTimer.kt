/*
 * Every five seconds, replaces the device's last sensor state change in LiveRepository with a copy
 * whose time is one greater.
 */
package com.norrazo.ui.main.live

import android.os.CountDownTimer

import com.norrazo.network.models.devices.LastStateChange

class SensorRefreshTimer(private val deviceId: String) :
    CountDownTimer(Long.MAX_VALUE, 5000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Missing holders or values are skipped, and a null time stays null.
        LiveRepository.sensorLastTriggerMap[deviceId]?.value?.let {
            LiveRepository.sensorLastTriggerMap[deviceId]?.value =
                LastStateChange(it.event, it.time?.plus(1))
        }
    }

    override fun onFinish() {
        // do nothing
    }
}
