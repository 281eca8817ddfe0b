/*
 * No-argument callback that shows a short biometrics-failed toast, using the activity as context.
 */
package com.norrazo.ui.main.devices

import android.widget.Toast
import com.norrazo.R

internal class BiometricsFailedToast(private val activity: AdvancedSettingsActivity) :
    () -> Unit {
    override fun invoke() {
        Toast.makeText(
            activity,
            R.string.biometrics_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
