package com.norrazo.ui.main.subscriptions.composable

import android.content.Context
import android.widget.Toast

import com.norrazo.R

/**
 * Callback given to verification so a rejected OTP shows a long toast.
 */
internal class PersonalDetailsOtpInvalidToast(private val context: Context) : () -> Unit {
    override fun invoke() {
        showInvalidOtpToast()
    }

    /**
     * Shows a toast indicating that the provided OTP was invalid
     */
    private fun showInvalidOtpToast() {
        Toast.makeText(context, R.string.subscriptions_profmon_otp_invalid, Toast.LENGTH_LONG)
            .show()
    }
}
