/*
 * Launches DeviceSettingsDetectionActivity for the same device and channel by copying both
 * identifying extras from the current activity's intent.
 */
package com.norrazo.ui.main.devices

import android.content.Intent

internal class OpenDetectionAction(
    private val activity: DeviceSettingsChannelActivity,
) : () -> Unit
{
    override fun invoke()
    {
        val intent = Intent(activity, DeviceSettingsDetectionActivity::class.java)
        // A missing device id is forwarded as null.
        intent.putExtra("device_id_extra", activity.intent.getStringExtra("device_id_extra"))
        intent.putExtra("channel_number_extra", activity.intent.getIntExtra("channel_number_extra", -1))

        activity.startActivity(intent)
    }
}
