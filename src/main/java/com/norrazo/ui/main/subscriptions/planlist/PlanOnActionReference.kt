/*
 * Sends each action it is called with to the given view model's onAction.
 */
package com.norrazo.ui.main.subscriptions.planlist

internal class PlanOnActionReference(private val receiver: PlanViewModel) : (PlanViewModel.Action) -> Unit {

    override fun invoke(action: PlanViewModel.Action) = receiver.onAction(action)

}
