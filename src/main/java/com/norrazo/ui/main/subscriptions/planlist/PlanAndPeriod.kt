/*
 * Pairs a plan with a billing period and carries an optional monthly price and free trial.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.ui.main.subscriptions.planlist.model.Plan

data class PlanAndPeriod(
    val plan: Plan,
    val period: BillingPeriod,
    val monthlyPrice: String? = null,
    val freeTrial: Int? = null
) {
    // Only plan and period take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlanAndPeriod

        if (plan != other.plan) return false
        return period == other.period
    }

    /**
     * Uses only plan and period to match equals, so entries that differ only in price or trial
     * share a set or map slot.
     */
    override fun hashCode(): Int {
        return plan.hashCode() * 31 + period.hashCode()
    }
}
