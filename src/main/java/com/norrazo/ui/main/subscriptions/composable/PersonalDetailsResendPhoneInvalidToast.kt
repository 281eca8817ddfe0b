/*
 * PersonalDetailsResendOtpAction passes an instance to viewModel.generateOTP, so this long
 * invalid-phone-number toast appears only when that call invokes it. A new toast is built each
 * time.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.content.Context
import android.widget.Toast

import com.norrazo.R

internal class PersonalDetailsResendPhoneInvalidToast(private val context: Context) : () -> Unit {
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
