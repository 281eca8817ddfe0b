package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.runtime.MutableState

// Only accept OTP input up to 6 characters
internal class PersonalDetailsOtpInputChanged(private val otpCode: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(input: String) {
        // Longer input is dropped whole, so a 7-character paste leaves the previous value
        // unchanged.
        if (input.length <= 6) {
            otpCode.value = input
        }
    }
}
