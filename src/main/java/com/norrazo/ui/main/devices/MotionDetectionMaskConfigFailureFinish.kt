package com.norrazo.ui.main.devices

/**
 * Closes the activity when loading the motion detection mask config fails.
 */
class MotionDetectionMaskConfigFailureFinish(
    private val activity: DeviceSettingsMotionMaskDetectionActivity
) : () -> Unit {
    /**
     * Same action as the plain finish callback; kept as its own type so the failure path can be
     * wired apart.
     */
    override fun invoke() {
        activity.finish()
    }
}
