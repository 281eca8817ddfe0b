/*
 * Wraps SubscriptionUtils.isEligibleForExtraSecurityPlan as a function object that takes a
 * nullable Int id.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.utilities.SubscriptionUtils

internal object ExtraSecurityEligibility : (Int?) -> Boolean {
    override fun invoke(id: Int?): Boolean {
        return SubscriptionUtils.isEligibleForExtraSecurityPlan(id)
    }
}
