/*
 * Invokable wrapper that calls the activity's DeviceSettings composable.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable

internal class UpdatePageDeviceSettingsContent(
    private val activity: DeviceSettingsActivity
) {
    @Composable
    operator fun invoke() {
        activity.DeviceSettings()
    }
}
