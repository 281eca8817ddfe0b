/*
 * Callable that hands a back press to the activity's back-pressed dispatcher.
 */
package com.norrazo.ui.main.devices.rs

class BackPressedHandler(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
