/*
 * Opens the privacy policy link with a view intent, as a no-argument function that can be passed
 * straight to a click handler.
 */
package com.norrazo.ui.main.subscriptions.planlist

import android.content.Intent
import android.net.Uri
import com.norrazo.R

internal class OpenPrivacyPolicyAction(private val activity: SubscriptionPlanListActivity) : () -> Unit {

    override fun invoke() {
        val webpage = Uri.parse(activity.getString(R.string.url_privacy_policy))
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        activity.startActivity(intent)
    }

}
