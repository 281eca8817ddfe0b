/*
 * A no-argument callback that calls the plan view model's startConnection with true.
 */
package com.norrazo.ui.main.subscriptions.planlist

internal class PlanOverviewStartConnectionAction(private val activity: SubscriptionPlanListActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.planViewModel.startConnection(true)
    }
}
