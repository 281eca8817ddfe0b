/*
 * Timestamp switch callback; each toggle calls setDisplaySetting on the activity's display view
 * model.
 */
package com.norrazo.ui.main.devices.rs

class DisplayTimestampChanged(private val activity: DeviceSettingsRecorderCameraSettingsActivity): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.displayViewModel.setDisplaySetting()
    }
}
