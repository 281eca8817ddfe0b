/*
 * Forwards each edited confirm-password text to the view model's setWifiConfirmPassword.
 */
package com.norrazo.ui.main.pair.xm

internal class SetWifiConfirmPasswordAction(
    private val viewModel: PairWifiViewModel
) {
    operator fun invoke(value: String) {
        viewModel.setWifiConfirmPassword(value)
    }
}
