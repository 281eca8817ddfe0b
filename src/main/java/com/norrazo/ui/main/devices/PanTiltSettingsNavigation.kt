/*
 * A callable action that opens the pan-tilt speed settings for the settings activity's device
 * through the activity's result launcher.
 */
package com.norrazo.ui.main.devices

import android.content.Intent

internal class PanTiltSettingsNavigation(private val activity: DeviceSettingsActivity) :
    Function0<Unit> {
    override fun invoke() {
        // Uses finishActivityContract so the pan-tilt screen's result is handled by this activity.
        activity.finishActivityContract.launch(
            Intent(activity, PanTiltSettingsActivity::class.java).apply {
                // The whole device is passed under "device_extra".
                putExtra("device_extra", activity.device)
            }
        )
    }
}
