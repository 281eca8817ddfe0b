/*
 * Forwards each edited password text to the view model's setWifiPassword.
 */
package com.norrazo.ui.main.pair.xm

internal class SetWifiPasswordAction(
    private val viewModel: PairWifiViewModel
) {
    operator fun invoke(value: String) {
        viewModel.setWifiPassword(value)
    }
}
