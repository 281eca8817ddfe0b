/*
 * Callable that asks the activity's display view model to show the clip settings view.
 */
package com.norrazo.ui.main.devices.rs

class ClipSettingsClickHandler(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.displayViewModel.showClipSettingsView()
    }
}
