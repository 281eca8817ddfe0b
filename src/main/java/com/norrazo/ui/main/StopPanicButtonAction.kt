/*
 * Callback that forwards each invocation to the view model's stop-panic-button handler.
 */
package com.norrazo.ui.main

class StopPanicButtonAction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClickStopPanicButton()
    }
}
