/*
 * On each invoke, reads otpCode at that moment, not at construction, so later edits count. Sends
 * the code to verifyPhoneNumber along with a new invalid-OTP toast callback.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.content.Context

import androidx.compose.runtime.MutableState

import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel

internal class PersonalDetailsVerifyOtpAction(
    private val viewModel: SubscriptionsViewModel,
    private val otpCode: MutableState<String>,
    private val context: Context
) :
    () -> Unit {
    override fun invoke() {
        val otpInvalidToast = PersonalDetailsOtpInvalidToast(context)
        viewModel.verifyPhoneNumber(
            otpCode.value,
            otpInvalidToast
        )
    }
}
