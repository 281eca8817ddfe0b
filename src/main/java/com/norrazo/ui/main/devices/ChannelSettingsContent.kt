/*
 * Renders a channel's settings: a tappable name row that opens the rename screen, a divider, and a
 * read-only online status row. For XM DVR device types, the rename Channel extra and the status
 * both come from the DVR channel data; otherwise they come from the cloud Channel. The rename
 * screen is launched through the activity's changeNameLauncher, so the activity receives its
 * result.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.TextValue
import com.norrazo.utilities.DeviceTypes

@Composable
fun ChannelSettingsContent(channelName: State<String>, device: Device?, dvrChannel: ChannelData?, cloudChannel: Channel?, activity: DeviceSettingsChannelActivity) {
    // Tapping always attaches the Device extra; which Channel extra follows depends on the device
    // type.
    TextValue(
            title = stringResource(id = R.string.device_setting_title_name),
            value = channelName.value,
            valueChevron = true,
            onClicked = {
                val intent = Intent(activity, DeviceSettingsChannelNameActivity::class.java)
                intent.putExtra("Device", device)
                if(DeviceTypes.isXMDVR(device?.type)){
                    // The DVR channel index selects the entry from the device's channels; if the
                    // index or the entry is missing, no Channel extra is sent.
                    dvrChannel?.channel?.let { index ->
                        device?.channels?.get(index)?.let { intent.putExtra("Channel", it) }
                    }
                } else intent.putExtra("Channel", cloudChannel)
                activity.changeNameLauncher.launch(intent)
            }
    )

    Divider(Modifier.padding(paddingSmall))

    // Online shows only when the chosen online field equals 1; null data or any other value shows
    // offline.
    TextValue(
            title = stringResource(id = R.string.devices_info_overview_device_status),
            value = stringResource(id = if(DeviceTypes.isXMDVR(device?.type)){ if(dvrChannel?.channelInfo?.online == 1) R.string.common_online else R.string.common_offline } else { if(cloudChannel?.online == 1) R.string.common_online else R.string.common_offline })
    )
}

/**
 * Lets the older settings activity render its own ChannelSettings for its current device.
 */
class ChannelSettingsContent constructor(private val activity: OldDeviceSettingsActivity) {
    @Composable
    fun Content() {
        activity.ChannelSettings(activity.device)
    }
}
