/*
 * Composable slot that draws the activity's color night vision drop-down, bound to the activity's
 * display view model.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable

class NightVisionDropDownContent(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.ColorNightVisionDropDown(activity.displayViewModel)
    }
}
