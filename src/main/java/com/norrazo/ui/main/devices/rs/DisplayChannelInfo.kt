/*
 * Composable body for a recorder channel's info section: a tappable name row, a connection status
 * row, and, for some recorder types, a firmware row. The name is read from observed state, so the
 * row recomposes when it changes. LS and LONGSE recorders take firmware from the channel data;
 * MR4K RS recorders take it from the RaySharp wireless-camera config.
 */
package com.norrazo.ui.main.devices.rs

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.TextValue
import com.norrazo.utilities.DeviceTypes

class DisplayChannelInfo(private val channelOnline: Boolean,
                         private val activity: DeviceSettingsRecorderCameraSettingsActivity,
                         private val selectedChannel: Channel?,
                         private val dvrChannel: ChannelData?,
                         private val channelName: State<String?>,
                         private val context: Context): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The chevron marks the row as navigable, and a click runs a rename action bound to this
        // channel.
        TextValue(
            title = stringResource(id = R.string.device_setting_title_name),
            value = channelName.value,
            chevron = true,
            clicked = ChangeChannelNameAction(context, activity, selectedChannel)
        )
        Divider(modifier = Modifier.padding(paddingSmall))
        // Status comes only from the boolean given at construction, shown as online or offline
        // text.
        TextValue(
            title = stringResource(id = R.string.connection_status),
            value = stringResource(id = if (channelOnline) R.string.common_online else R.string.common_offline))
        // Other device types, or a null device, match no branch and show no firmware row.
        when (activity.device?.type) {
            DeviceTypes.LS_DVR,
            DeviceTypes.LONGSE_DVR -> {
                val firmwareVersion = dvrChannel?.channelInfo?.firmwareVersion
                // A null version or the value "0.0.0" hides both the divider and the row.
                if (firmwareVersion != null && firmwareVersion != "0.0.0") {
                    Divider(modifier = Modifier.padding(paddingSmall))
                    TextValue(
                        title = stringResource(id = R.string.common_firmware_version),
                        value = firmwareVersion
                    )
                }
            }
            DeviceTypes.RS_DVR -> {
                // Only MR4K models get the row; other RS models show nothing more.
                if (DeviceTypes.isMR4K(activity.device?.model)) {
                    // Observing the config LiveData makes this composable recompose when the
                    // wireless-camera config arrives; before that the value may be null.
                    val wirelessCamera =
                        RaySharpRepository.getChannelConfigWirelessCamera(activity.device?.deviceId)?.observeAsState()
                            ?.value
                    val wirelessCameraInfo =
                        RaySharpRepository.getWirelessCameraInfo(
                            wirelessCamera,
                            selectedChannel?.number
                        )
                    Divider(modifier = Modifier.padding(paddingSmall))
                    // A missing or blank software version shows "-", so the row still appears
                    // before data loads.
                    TextValue(
                        title = stringResource(id = R.string.common_firmware_version),
                        value = if (wirelessCameraInfo?.softwareVersion.isNullOrBlank()) "-" else wirelessCameraInfo?.softwareVersion

                    )
                }
            }
        }
    }
}
