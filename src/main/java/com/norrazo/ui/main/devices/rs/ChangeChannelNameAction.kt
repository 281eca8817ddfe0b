/*
 * Click handler that opens the channel-name editing screen. It passes the activity's device and
 * this channel as extras, and it launches through the activity's own launcher so that the result
 * returns to that activity.
 */
package com.norrazo.ui.main.devices.rs

import android.content.Context
import android.content.Intent
import com.norrazo.network.models.devices.Channel
import com.norrazo.ui.main.devices.DeviceSettingsChannelNameActivity

class ChangeChannelNameAction(private val context: Context,
                              private val activity: DeviceSettingsRecorderCameraSettingsActivity,
                              private val channel: Channel?): () -> Unit {
    override fun invoke() {
        val intent = Intent(context, DeviceSettingsChannelNameActivity::class.java)
        intent.putExtra("Device", activity.device)
        intent.putExtra("Channel", channel)
        activity.changeNameLauncher.launch(intent)
    }
}
