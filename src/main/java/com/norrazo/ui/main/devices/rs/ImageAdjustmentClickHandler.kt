/*
 * Callable that asks the activity's display view model to show the image adjustment view.
 */
package com.norrazo.ui.main.devices.rs

class ImageAdjustmentClickHandler(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.displayViewModel.showImageAdjustmentView()
    }
}
