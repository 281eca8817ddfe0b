/*
 * Converts between plan keys, SubscriptionType values and Plan, and builds the rows that compare
 * two plans' benefits. String keys go through SubscriptionType, so every key lands on a Plan.
 * Plan.string and Plan.toSubscriptionType convert back, and Plan.None maps to null in both.
 */
package com.norrazo.ui.main.subscriptions.planlist.model

import com.norrazo.utilities.SubscriptionType
import timber.log.Timber

/**
 * For example, "proVideo" maps to PROFESSIONAL_MONITORING_VIDEO and then to Plan.ProfMonVideo,
 * while the key "unlimited" pairs with SubscriptionType.COMPLETE.
 */
fun String.toPlan(): Plan {
    // Any unrecognised key, including an empty string, falls back to COMPLETE and so yields
    // Plan.Unlimited, never Plan.None.
    return when (this) {
        "plus" -> SubscriptionType.PLUS
        "extra" -> SubscriptionType.EXTRA
        "unlimited" -> SubscriptionType.COMPLETE
        "proVideo" -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        "pro" -> SubscriptionType.PROFESSIONAL_MONITORING
        "mobile" -> SubscriptionType.MOBILE
        "mobileFamily" -> SubscriptionType.MOBILE_FAMILY
        else -> SubscriptionType.COMPLETE
    }.toPlan()
}

/**
 * Inverse of String.toPlan for every plan but None, which has no key and returns null.
 */
fun Plan.string() = when (this) {
    Plan.Plus -> "plus"
    Plan.Extra -> "extra"
    // Plan.Unlimited writes "unlimited", the key that String.toPlan turns back into COMPLETE and
    // so into Unlimited.
    Plan.Unlimited -> "unlimited"
    Plan.ProfMon -> "pro"
    Plan.ProfMonVideo -> "proVideo"
    Plan.Mobile -> "mobile"
    Plan.MobileFamily -> "mobileFamily"
    Plan.None -> null
}

/**
 * This when has no else branch, so it compiles only while it covers every SubscriptionType; a new
 * type needs a plan here.
 */
fun SubscriptionType.toPlan(): Plan {
    return when (this) {
        SubscriptionType.PLUS -> Plan.Plus
        SubscriptionType.EXTRA -> Plan.Extra
        SubscriptionType.COMPLETE -> Plan.Unlimited
        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> Plan.ProfMonVideo
        SubscriptionType.PROFESSIONAL_MONITORING -> Plan.ProfMon
        SubscriptionType.MOBILE -> Plan.Mobile
        SubscriptionType.MOBILE_FAMILY -> Plan.MobileFamily
    }
}

/**
 * Plan.None is the only plan with no SubscriptionType, so a round trip through
 * SubscriptionType.toPlan never produces None.
 */
fun Plan.toSubscriptionType(): SubscriptionType? {
    // This when also has no else branch, so a new Plan value will not compile until it is mapped
    // to a type or to null here.
    return when (this) {
        Plan.Plus -> SubscriptionType.PLUS
        Plan.Extra -> SubscriptionType.EXTRA
        Plan.Unlimited -> SubscriptionType.COMPLETE
        Plan.ProfMonVideo -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        Plan.ProfMon -> SubscriptionType.PROFESSIONAL_MONITORING
        Plan.Mobile -> SubscriptionType.MOBILE
        Plan.MobileFamily -> SubscriptionType.MOBILE_FAMILY
        Plan.None -> null
    }
}

/**
 * Example: this = Plus with benefits {A, B}, other = Extra, allPlans = [Extra] with {A, B, C}. The
 * rows are A, B and C in ordinal order, and each side's isSelected comes from
 * benefitsForDeviceType(deviceType), not from benefits.
 */
fun Plan.getBenefitsComparison(
    other: Plan,
    deviceType: Int? = null,
    vararg allPlans: Plan
): List<BenefitMatrixRow> {
    // Only the vararg plans and this plan feed the row set; benefits of other are not added, so a
    // benefit held only by other gets no row unless other is also passed in allPlans.
    val allPlans = allPlans.map { it.benefits }.flatten()
    // Row membership uses the plain benefits lists, while selection below uses
    // benefitsForDeviceType, so a row can show neither plan selected.
    val possibleBenefits = (benefits.union(allPlans))
    // This logs the benefit names at debug level and does not change the result.
    Timber.d("Benefits are ${possibleBenefits.map { it.name }}")
    // Rows follow benefit declaration order, not plan order; the union already drops duplicate
    // benefits.
    return possibleBenefits.sortedBy { it.ordinal }.map { benefit ->
        BenefitMatrixRow(
            benefit = benefit,
            first = BenefitMatrixSelection(
                plan = this,
                isSelected = benefitsForDeviceType(deviceType).contains(benefit)
            ),
            second = BenefitMatrixSelection(
                plan = other,
                isSelected = other.benefitsForDeviceType(deviceType).contains(benefit)
            )
        )
    }
}
