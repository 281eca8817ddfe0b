/*
 * Filters PIN edits before storing them.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.runtime.MutableState

internal class OtpPinChanged(private val otpPin: MutableState<String>) : (String) -> Unit {
    override fun invoke(pin: String) {
        // Only edits of at most four characters that are blank or parse as an Int are kept. For
        // example, "12" is stored, while "12a" and "12345" leave the old value.
        if (4 >= pin.length && (pin.isBlank() || pin.toIntOrNull() != null)) {
            otpPin.value = pin
        }
    }
}
