/*
 * Click handler that inverts the given boolean flag, reading and writing it through
 * PairWifiFragment's password-visibility helpers.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisibility(
    private val showPassword: MutableState<Boolean>
) {
    operator fun invoke() {
        PairWifiFragment.setPasswordVisible(showPassword,!PairWifiFragment.isPasswordVisible(showPassword))
    }
}
