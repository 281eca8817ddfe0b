package com.norrazo.ui.main.subscriptions.planlist

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

/**
 * Handles launching the billing flow to buy a subscription
 *
 * @param activity - The activity to launch the purchase from
 */
internal class PlanPurchaseLauncher (
    private val activity: SubscriptionPlanListActivity
) : (BillingClient, BillingFlowParams) -> BillingResult {
    /**
     * Launches the billing flow from the stored activity and returns the launch result, not the
     * purchase outcome; the outcome reaches the client's purchase listener.
     */
    override fun invoke(
        billingClient: BillingClient,
        params: BillingFlowParams
    ): BillingResult {
        return billingClient.launchBillingFlow(activity, params)
    }
}
