/*
 * Composable slot that renders the activity's Display content for the selected channel. Reading
 * the State here means a new selection triggers recomposition, and null is passed on when nothing
 * is selected.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.network.models.devices.Channel

class DisplaySettingsDisplayContent(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val selectedChannel: State<Channel?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.Display(selectedChannel.value)
    }
}
