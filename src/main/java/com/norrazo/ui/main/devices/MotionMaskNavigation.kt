/*
 * A callable action that opens the motion mask detection screen for the settings activity's
 * device, passing only the device id.
 */
package com.norrazo.ui.main.devices

import android.content.Intent

internal class MotionMaskNavigation(private val activity: DeviceSettingsActivity) : Function0<Unit> {
    override fun invoke() {
        // Launched directly, not through finishActivityContract, so its result is not observed.
        Intent(activity, DeviceSettingsMotionMaskDetectionActivity::class.java).apply {
            // The device id may be null when no device is loaded.
            putExtra("device_id_extra", activity.device?.deviceId)
            activity.startActivity(this)
        }
    }
}
