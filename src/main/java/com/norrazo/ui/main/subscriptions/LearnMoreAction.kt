/*
 * Opens a web page describing the benefits of one subscription type. The page gets the activity's
 * current subscription, whether the user had subscriptions before, and a benefits URL looked up by
 * type.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Intent
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.main.WebViewActivity
import com.norrazo.utilities.SubscriptionType

class LearnMoreAction(
    private val activity: SubscriptionPlanActivity,
    private val subscriptionType: SubscriptionType
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("extra_subscription_type", subscriptionType)
        intent.putExtra("extra_current_subscription", activity.currentSubscription)
        intent.putExtra(
            "extra_had_subscriptions",
            activity.userHadSubscriptions
        )
        intent.putExtra("WebViewActivity", CapabilityRepository.getBenefitsUrl(subscriptionType))
        // Launching through the activity's launcher sends any result back to the activity instead
        // of dropping it.
        activity.learnMoreActivityLauncher.launch(intent)
    }
}
