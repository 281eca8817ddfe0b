/*
 * Opens WebViewActivity through the activity's learnMoreActivityLauncher when called as a
 * no-argument callback, so any result returns to that launcher. The intent carries the COMPLETE
 * subscription type, the activity's current subscription, whether the user had subscriptions, and
 * the COMPLETE benefits URL from CapabilityRepository.
 */
package com.norrazo.ui.main.subscriptions.planlist

import android.content.Intent
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.WebViewActivity
import com.norrazo.utilities.SubscriptionType

internal class PlanOverviewLearnMoreAction (private val activity: SubscriptionPlanListActivity) :
    Function0<Unit> {
    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)

        intent.putExtra("extra_subscription_type", SubscriptionType.COMPLETE)
        intent.putExtra("extra_current_subscription",activity.currentSubscription)
        intent.putExtra(
            "extra_had_subscriptions",
            SubscriptionRepository.userHadSubscription()
        )

        intent.putExtra(
            "WebViewActivity",
            CapabilityRepository.getBenefitsUrl(SubscriptionType.COMPLETE)
        )

        activity.learnMoreActivityLauncher.launch(intent)
    }
}
