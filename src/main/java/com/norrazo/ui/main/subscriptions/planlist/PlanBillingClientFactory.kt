/*
 * Builds a billing client per plan view model, with the activity's purchases-updated listener for
 * that view model and one-time pending purchases enabled.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.android.billingclient.api.BillingClient
import com.norrazo.ui.main.enableOneTimePendingPurchases

internal class PlanBillingClientFactory(
    private val activity: SubscriptionPlanListActivity
) : (PlanViewModel) -> BillingClient {
    override fun invoke(planViewModel: PlanViewModel): BillingClient = BillingClient
        .newBuilder(activity)
        .setListener(activity.getPurchasesUpdatedListener(planViewModel))
        .enableOneTimePendingPurchases()
        .build()
}
