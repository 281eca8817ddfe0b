/*
 * Wraps a long invalid-phone-number toast as a no-argument function, so it can be passed anywhere
 * a () -> Unit callback is expected. Each call builds and shows a new toast.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.content.Context
import android.widget.Toast

import com.norrazo.R

internal class PersonalDetailsPhoneInvalidToast(private val context: Context) : () -> Unit {
    override fun invoke() {
        showInvalidPhoneNumberToast()
    }

    /**
     * Shows a toast indicating that the provided phone number is invalid
     */
    private fun showInvalidPhoneNumberToast() {
        Toast.makeText(
            context,
            R.string.subscriptions_profmon_mobile_phone_number_invalid,
            Toast.LENGTH_LONG
        )
            .show()
    }
}
