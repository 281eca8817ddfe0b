/*
 * Text-change filter for the PIN field that updates otpPin.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

private class OtpPinChangeAction(private val otpPin: MutableState<String>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        // For example, "12" and "" are stored, while "12345" and "1a" are dropped and the old
        // value stays.
        if (it.length <= 4 && (it.isBlank() || it.toIntOrNull() != null)) {
            otpPin.value = it
        }
    }
}
