/*
 * Wraps the channel settings content in a Surface painted with the theme's background colour,
 * building a new content holder around the same activity on each composition.
 */
package com.norrazo.ui.main.devices

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal class DeviceSettingsChannelActivityOnCreateSurface(
    private val activity: DeviceSettingsChannelActivity,
) {

    @Composable
    fun Content() {

        Surface(color = MaterialTheme.colors.background) {
            DeviceSettingsChannelActivityOnCreateContent(
                activity = activity
            ).Content()
        }
    }
}
