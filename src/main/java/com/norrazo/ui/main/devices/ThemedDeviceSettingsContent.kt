/*
 * Renders the device settings content inside the app's NorraZoSurface theme wrapper.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.NorraZoSurface

internal class ThemedDeviceSettingsContent(
    private val activity: DeviceSettingsActivity
) {
    @Composable
    operator fun invoke() {
        NorraZoSurface {
            // A new wrapper object is created on each recomposition and called immediately.
            UpdatePageDeviceSettingsContent(activity)()
        }
    }
}
