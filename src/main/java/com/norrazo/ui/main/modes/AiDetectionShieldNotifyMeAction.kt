/*
 * When invoked, opens ShieldNotifyMeWhenActivity from the given context for one device.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent

import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.main.profile.swannshield.notify_me.ShieldNotifyMeWhenActivity

class AiDetectionShieldNotifyMeAction(private val context: Context,
                                      private val modeDevice: ModesDevice) : () -> Unit {
    override fun invoke() {
        Intent(context, ShieldNotifyMeWhenActivity::class.java)
            .apply {
                // The device is identified to the new screen only by this id under this key.
                putExtra("device_id_extra", modeDevice.id)
            }
            .also { context.startActivity(it) }
    }
}
