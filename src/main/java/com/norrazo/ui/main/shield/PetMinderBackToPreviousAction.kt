/*
 * Back action that asks the view model to restore its previous page state.
 */
package com.norrazo.ui.main.shield

class PetMinderBackToPreviousAction(private val activity: PetMinderActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.returnToPreviousState()
    }
}
