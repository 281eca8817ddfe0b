/*
 * Click action that asks the display view model for the display settings of the selected channel.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.State
import com.norrazo.network.models.devices.Channel

class DisplaySettingsChannelClick(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val selectedChannel: State<Channel?>,
) : () -> Unit {
    override fun invoke() {
        // With no channel selected the channel number passed is null, and the second argument is
        // always true.
        activity.displayViewModel.getDisplaySettings(selectedChannel.value?.number, true)
    }
}
