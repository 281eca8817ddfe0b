/*
 * Click handler that flips the confirm-password visibility flag by writing back the negation of
 * its current value through PairWifiFragment's helpers.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.runtime.MutableState

internal class ToggleConfirmPasswordVisibility(
    private val showConfirmPassword: MutableState<Boolean>
) {
    operator fun invoke() {
        PairWifiFragment.setConfirmPasswordVisible(showConfirmPassword,!PairWifiFragment.isConfirmPasswordVisible(showConfirmPassword))
    }
}
