/*
 * A callable action that tells the user, with a short toast, that the biometric check failed.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.widget.Toast
import com.norrazo.R

private class PasswordBiometricsFailedToast(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        // Shown when biometric checking fails; short duration, nothing else changes.
        Toast.makeText(context, R.string.biometrics_failed, Toast.LENGTH_SHORT).show()
    }
}
