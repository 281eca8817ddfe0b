package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable

/**
 * Wraps the activity's channel settings composable for the device it currently shows.
 */
class ChannelSettingsContent constructor(private val activity: OldDeviceSettingsActivity) {
    @Composable
    fun Content() {
        activity.ChannelSettings(activity.device)
    }
}
