/*
 * Subscription tiers without a billing period; toPlan pairs a tier with monthly or annual billing
 * to get the matching SubscriptionPlans entry.
 */
package com.norrazo.utilities

enum class SubscriptionType {
    PLUS,
    MOBILE,
    MOBILE_FAMILY,
    EXTRA,
    COMPLETE,
    PROFESSIONAL_MONITORING,
    PROFESSIONAL_MONITORING_VIDEO;

    /**
     * Returns null only for PLUS when isMonthly is false, because SubscriptionPlans has no annual
     * PLUS entry; EXTRA with false gives EXTRA_ANNUAL. Both when blocks are exhaustive
     * expressions, so adding a tier will not compile until it is mapped in both branches.
     */
    fun toPlan(isMonthly: Boolean): SubscriptionPlans? {
        return if (isMonthly) {
            when (this) {
                PLUS -> SubscriptionPlans.PLUS_MONTHLY
                MOBILE -> SubscriptionPlans.MOBILE_MONTHLY
                MOBILE_FAMILY -> SubscriptionPlans.MOBILE_FAMILY_MONTHLY
                EXTRA -> SubscriptionPlans.EXTRA_MONTHLY
                COMPLETE -> SubscriptionPlans.COMPLETE_MONTHLY
                PROFESSIONAL_MONITORING -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                PROFESSIONAL_MONITORING_VIDEO -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY
            }
        } else {
            when (this) {
                PLUS -> null
                MOBILE -> SubscriptionPlans.MOBILE_ANNUAL
                MOBILE_FAMILY -> SubscriptionPlans.MOBILE_FAMILY_ANNUAL
                EXTRA -> SubscriptionPlans.EXTRA_ANNUAL
                COMPLETE -> SubscriptionPlans.COMPLETE_ANNUAL
                PROFESSIONAL_MONITORING -> SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
                PROFESSIONAL_MONITORING_VIDEO -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
            }
        }
    }
}
