/*
 * Callback asking LiveRepository to reconnect the activity's device by id, passing null when no
 * device is set.
 */
package com.norrazo.ui.main.devices

import com.norrazo.ui.main.live.LiveRepository

internal class ReconnectDeviceAction(private val activity: AdvancedSettingsActivity) :
    () -> Unit {
    override fun invoke() {
        LiveRepository.reconnect(activity.device?.deviceId)
    }
}
