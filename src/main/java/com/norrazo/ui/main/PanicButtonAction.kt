/*
 * Callback that forwards each invocation to the view model's panic-button click handler.
 */
package com.norrazo.ui.main

class PanicButtonAction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClickPanicButton()
    }
}
