/*
 * Disconnects the activity's device with removeDevice set, on a new thread; does nothing when
 * there is no device.
 */
package com.norrazo.ui.main.devices

import com.norrazo.tutk.TUTKRepository

class DisconnectAction(private val activity: SystemSettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.device?.apply {
            Thread {
                TUTKRepository.disconnect(this, removeDevice = true)
            }.start()
        }
    }
}
