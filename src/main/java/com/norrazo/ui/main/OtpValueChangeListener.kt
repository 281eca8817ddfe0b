/*
 * Handles text changes for one OTP input box, storing accepted text in otp and moving focus to the
 * next box.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class OtpValueChangeListener(
    private val max: Int,
    private val otp: MutableState<String>,
    private val isLast: Boolean,
    private val focusManager: FocusManager
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Rejected input leaves otp unchanged: with max 1, "7" and "" pass, while "12" and "a" do
        // not.
        if (it.length <= max && (it.isBlank() || it.toIntOrNull() != null)) {
            otp.value = it
            if (!isLast && it.isNotBlank()) {
                focusManager.moveFocus(FocusDirection.Next)
            }
        }
    }
}
