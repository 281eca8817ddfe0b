/*
 * Shows a channel's name as text and draws nothing when the name is null.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.norrazo.network.models.devices.Channel

@Composable
fun ModeDeviceMultiChannelName(
    channel: Channel
) {
    channel.name?.let {
        Text(it)
    }
}
