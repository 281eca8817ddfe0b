/*
 * A callable action that opens the local clips screen for the settings activity's device. The
 * Intent is built from the given context but started by the activity.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import com.norrazo.ui.main.devices.storage.LocalClipsActivity

internal class LocalClipsNavigation(private val activity: DeviceSettingsActivity, private val context: Context) :
    Function0<Unit> {
    override fun invoke() {
        // Unlike the auto-redirect path, this keeps the settings screen open underneath, so Back
        // returns to it.
        Intent(context, LocalClipsActivity::class.java).apply {
            // Same extra key as the redirect path, so both routes feed one reader.
            putExtra("device_id_extra", activity.device?.deviceId)
            activity.startActivity(this)
        }
    }
}
