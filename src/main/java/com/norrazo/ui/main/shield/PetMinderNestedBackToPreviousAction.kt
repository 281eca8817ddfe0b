/*
 * Nested-screen back action, delegating to the view model's previous-state restore.
 */
package com.norrazo.ui.main.shield

class PetMinderNestedBackToPreviousAction(private val activity: PetMinderActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.returnToPreviousState()
    }
}
