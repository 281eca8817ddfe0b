package com.norrazo.ui.main.subscriptions.composable

import android.content.Context

import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel

/**
 * Resend action; the timer restarts before the request so the countdown runs from the moment of
 * resend.
 */
internal class PersonalDetailsResendOtpAction(
    private val viewModel: SubscriptionsViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        restartAndGenerate()
    }

    /**
     * Restarts the OTP timer and requests a new OTP from the viewmodel
     */
    private fun restartAndGenerate() {
        viewModel.restartGenerateOTPTimer()
        // Invoked by the viewmodel when it finds no usable phone number.
        val noPhone = PersonalDetailsResendPhoneInvalidToast(context)
        viewModel.generateOTP(noPhone)
    }
}
