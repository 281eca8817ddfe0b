package com.norrazo.ui.main.devices

/**
 * Closes the activity while loading the motion detection mask config.
 */
class MotionDetectionMaskConfigFinish(
    private val activity: DeviceSettingsMotionMaskDetectionActivity
) : () -> Unit {
    /**
     * Has no check of its own, so any call ends the activity, whatever the load state.
     */
    override fun invoke() {
        activity.finish()
    }
}
