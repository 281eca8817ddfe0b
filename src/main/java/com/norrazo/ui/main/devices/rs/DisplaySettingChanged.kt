/*
 * Switch callback that calls setDisplaySetting on the activity's display view model on every
 * toggle.
 */
package com.norrazo.ui.main.devices.rs

class DisplaySettingChanged(private val activity: DeviceSettingsRecorderCameraSettingsActivity): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.displayViewModel.setDisplaySetting()
    }
}
