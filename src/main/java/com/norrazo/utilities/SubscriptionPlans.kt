/*
 * Each plan is a tier with a billing period; PLUS has only a monthly entry.
 */
package com.norrazo.utilities

enum class SubscriptionPlans {
    PLUS_MONTHLY,
    MOBILE_MONTHLY,
    MOBILE_ANNUAL,
    EXTRA_MONTHLY,
    EXTRA_ANNUAL,
    COMPLETE_MONTHLY,
    COMPLETE_ANNUAL,
    PROFESSIONAL_MONITORING_MONTHLY,
    PROFESSIONAL_MONITORING_ANNUAL,
    PROFESSIONAL_MONITORING_VIDEO_MONTHLY,
    PROFESSIONAL_MONITORING_VIDEO_ANNUAL,
    MOBILE_FAMILY_MONTHLY,
    MOBILE_FAMILY_ANNUAL,
}
