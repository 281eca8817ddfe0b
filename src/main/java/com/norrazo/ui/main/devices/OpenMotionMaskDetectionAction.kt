/*
 * Opens DeviceSettingsMotionMaskDetectionActivity, copying the device_id_extra and
 * channel_number_extra values from the intent that started the channel activity.
 */
package com.norrazo.ui.main.devices

import android.content.Intent

internal class OpenMotionMaskDetectionAction(
    private val activity: DeviceSettingsChannelActivity,
) : () -> Unit
{
    override fun invoke()
    {
        val intent = Intent(activity, DeviceSettingsMotionMaskDetectionActivity::class.java)
        intent.putExtra("device_id_extra", activity.intent.getStringExtra("device_id_extra"))
        // If the source intent has no channel number, -1 is passed on.
        intent.putExtra("channel_number_extra", activity.intent.getIntExtra("channel_number_extra", -1))

        activity.startActivity(intent)
    }
}
