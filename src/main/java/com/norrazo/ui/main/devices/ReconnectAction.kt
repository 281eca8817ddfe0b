/*
 * Asks LiveRepository to reconnect using the activity's device id, which is null when there is no
 * device.
 */
package com.norrazo.ui.main.devices

import com.norrazo.ui.main.live.LiveRepository

class ReconnectAction(private val activity: SystemSettingsActivity) : () -> Unit {
    override fun invoke() {
        LiveRepository.reconnect(activity.device?.deviceId)
    }
}
