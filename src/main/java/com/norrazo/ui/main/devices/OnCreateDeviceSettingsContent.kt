/*
 * Wraps the activity's DeviceSettings composable in an invokable object for Compose content.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable

internal class OnCreateDeviceSettingsContent(
    private val activity: DeviceSettingsActivity
) {
    @Composable
    operator fun invoke() {
        activity.DeviceSettings()
    }
}
