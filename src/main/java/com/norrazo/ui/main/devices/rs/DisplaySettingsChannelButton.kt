/*
 * Composable "GO" button that requests display settings for the selected channel. The channel
 * State goes to DisplaySettingsChannelClick and is read there when the click happens, so the
 * request uses the selection current at that moment, not the one present when the button was
 * drawn.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norrazo.network.models.devices.Channel

class DisplaySettingsChannelButton(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val selectedChannel: State<Channel?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Button(onClick = DisplaySettingsChannelClick(activity, selectedChannel)) {
            // Single-line label in the theme's button style, with 8 dp padding inside the button.
            Text(
                text = "GO",
                maxLines = 1,
                style = MaterialTheme.typography.button,
                modifier = Modifier.padding(8.dp),
            )
        }
    }
}
