/*
 * Sends the doorbell-press action to the view model.
 */
package com.norrazo.swannshield.lib.ui.compose

import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * Being a () -> Unit, it can be passed directly as a click handler.
 */
class PressDoorbellAction(
    private val viewModel: TrySwannShieldViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(TrySwannShieldViewModel.Action.PressDoorbell)
    }
}
