/*
 * Click handler that forwards to the display view model's showPrivacyZoneView.
 */
package com.norrazo.ui.main.devices.rs

internal class PrivacyZoneClick(private val activity: DeviceSettingsRecorderCameraSettingsActivity) :
    () -> Unit {
    override fun invoke() = activity.displayViewModel::showPrivacyZoneView.invoke()
}
