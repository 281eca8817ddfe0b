/*
 * Shows clickable, link-coloured body text naming the given plan, and a tap launches
 * WebViewActivity through the caller's launcher. The plan is mapped to a SubscriptionType, which
 * is both put into the intent and used to look up the benefits URL from CapabilityRepository.
 * Nothing is drawn when no activity is found from the composition context, or when the plan is
 * None or null.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.WebViewActivity
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.utilities.SubscriptionType

@Composable
fun LearnMoreText(
    plan: Plan?,
    subscription: Subscription?,
    activityLauncher: ActivityResultLauncher<Intent>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // Returning early emits no UI at all, so the surrounding layout simply has no link.
    if (activity == null) {
        return
    }
    // Unlimited maps to COMPLETE, and every other real plan maps to the type of the same name.
    val productType: SubscriptionType = when (plan) {
        Plan.Mobile -> SubscriptionType.MOBILE
        Plan.MobileFamily -> SubscriptionType.MOBILE_FAMILY
        Plan.Plus -> SubscriptionType.PLUS
        Plan.Unlimited -> SubscriptionType.COMPLETE
        Plan.Extra -> SubscriptionType.EXTRA
        Plan.ProfMon -> SubscriptionType.PROFESSIONAL_MONITORING
        Plan.ProfMonVideo -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        Plan.None -> return
        null -> return
    }
    // The when above has already returned for null, so plan is non-null at this point.
    val learnMoreAbout = stringResource(R.string.learn_more_about, stringResource(id = plan!!.planNameResource))
    Body(
        text = learnMoreAbout,
        modifier = modifier.clickable {
            val intent = Intent(
                context,
                WebViewActivity::class.java
            )
            intent.putExtra("extra_subscription_type", productType)
            intent.putExtra("extra_current_subscription", subscription as Parcelable?)
            intent.putExtra("extra_had_subscriptions", SubscriptionRepository.userHadSubscription())
            // Stores the URL looked up for this product type under the key WebViewActivity.
            intent.putExtra("WebViewActivity", CapabilityRepository.getBenefitsUrl(productType))
            activityLauncher.launch(intent)
        },
        color = colorResource(id = R.color.google_link_bg_color)
    )
}
