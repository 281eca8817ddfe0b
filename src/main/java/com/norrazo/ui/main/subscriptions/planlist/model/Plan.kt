/*
 * Defines the closed set of subscription plans as singleton objects, each with string and color
 * resource IDs, a benefit list, billing flags and a numeric weight. Plans point upward through
 * nextPlan, forming chains such as Plus to Unlimited to ProfMon to ProfMonVideo, which ends with
 * null. Weights rise along every shown chain. benefitsForDeviceType returns the raw list except in
 * Extra, which trims it for recorder devices. Shared benefit groups sit in a private companion
 * object so Extra can build its list from them.
 */
package com.norrazo.ui.main.subscriptions.planlist.model

import androidx.annotation.ColorRes
import com.norrazo.R
import com.norrazo.utilities.DeviceTypes

/**
 * planNameResource, planTag and planDescriptor hold string resource IDs. weight has no default, so
 * every plan must set one. Every shown plan leaves hasMonthly and subscript at their defaults.
 */
sealed class Plan(val planNameResource: Int,
                  val nextPlan: Plan?,
                  val benefits: List<PlanBenefit>,
                  colorResource: Int,
                  val planTag: Int? = null,
                  val planDescriptor: Int? = null,
                  val isSingleDevicePlan: Boolean = false,
                  val hasMonthly: Boolean = true,
                  val hasYearly: Boolean = true,
                  val weight: Int,
                  val subscript: Int? = R.string.plan_subscript) {
    @ColorRes val colorResource: Int = colorResource

    /**
     * Returns the full benefits list for any device type, null included; only Extra overrides it.
     */
    open fun benefitsForDeviceType(deviceType: Int?) : List<PlanBenefit> {
        return benefits
    }

    /**
     * Free entry with no benefits and no next plan; its weight of 0 is below every paid plan.
     */
    object None : Plan(
            R.string.free,
            null,
            listOf(),
            R.color.transparent,
            weight = 0)

    /**
     * Private to Plan, yet the nested plan objects can read these lists. Extra concatenates both,
     * giving Unlimited's benefits minus MULTIPLE_DEVICES, in the same order.
     */
    private companion object {
        val extraCloudBenefits = listOf(
                PlanBenefit.SIXTY_DAYS_CLOUD_RECORDING,
                PlanBenefit.PEOPLE_PET_CAR_PACKAGE_ALERTS,
                PlanBenefit.RICH_NOTIFICATIONS,
                PlanBenefit.NOTIFY_ME_WHEN
        )

        val extraRecorderBenefits = listOf(
                PlanBenefit.PRIORITY_SUPPORT,
                PlanBenefit.LIFETIME_EXTENDED_WARRANTY,
                PlanBenefit.INSURANCE_PROTECTION,
                PlanBenefit.EXCLUSIVE_OFFERS_ON_SWANN
        )
    }

    /**
     * Single-device plan that upgrades to Unlimited; its weight of 13 sits just under Unlimited's
     * 14.
     */
    object Extra : Plan(
            R.string.subscription_extra,
            Unlimited,
            extraCloudBenefits + extraRecorderBenefits,
            R.color.mid_blue,
            planDescriptor = R.string.plan_extra_descriptor,
            isSingleDevicePlan = true,
            weight = 13
            ){
            /**
             * When DeviceTypes.isDVR is true, only the four recorder benefits come back and the
             * cloud ones are dropped; otherwise all eight are returned.
             */
            override fun benefitsForDeviceType(deviceType: Int?) : List<PlanBenefit> {
                return if (DeviceTypes.isDVR(deviceType)) {
                    extraRecorderBenefits
                } else {
                    benefits
                }
            }
        }

    /**
     * The fifth and sixth positional arguments fill planTag and planDescriptor. Its nine benefits
     * are the base that ProfMon extends with eight monitoring entries.
     */
    object Unlimited : Plan(
            R.string.subscription_complete,
            ProfMon,
            listOf(
                    PlanBenefit.MULTIPLE_DEVICES,
                    PlanBenefit.SIXTY_DAYS_CLOUD_RECORDING,
                    PlanBenefit.PEOPLE_PET_CAR_PACKAGE_ALERTS,
                    PlanBenefit.RICH_NOTIFICATIONS,
                    PlanBenefit.NOTIFY_ME_WHEN,
                    PlanBenefit.PRIORITY_SUPPORT,
                    PlanBenefit.LIFETIME_EXTENDED_WARRANTY,
                    PlanBenefit.INSURANCE_PROTECTION,
                    PlanBenefit.EXCLUSIVE_OFFERS_ON_SWANN
            ),
            R.color.dark_blue,
            R.string.promo_popular,
            R.string.plan_unlimited_descriptor,
            weight = 14)

    /**
     * The only plan with hasYearly set to false, and the only one listing 30-day rather than
     * 60-day recording. It also leaves out MULTIPLE_DEVICES and the alert features.
     */
    object Plus : Plan(
            R.string.subscription_plus,
            Unlimited,
            listOf(
                    PlanBenefit.THIRTY_DAYS_CLOUD_RECORDING,
                    PlanBenefit.PRIORITY_SUPPORT,
                    PlanBenefit.LIFETIME_EXTENDED_WARRANTY,
                    PlanBenefit.INSURANCE_PROTECTION,
                    PlanBenefit.EXCLUSIVE_OFFERS_ON_SWANN
            ),
            R.color.darker_blue,
            isSingleDevicePlan = true,
            hasYearly = false,
            weight = 10)

    /**
     * End of every upgrade chain, with nextPlan null and the top weight of 16. Its list is
     * ProfMon's seventeen benefits plus PRO_VIDEO_VERIFICATION.
     */
    object ProfMonVideo : Plan(
            R.string.subscription_profmon_video_title,
            null,
            listOf(
                    PlanBenefit.MULTIPLE_DEVICES,
                    PlanBenefit.SIXTY_DAYS_CLOUD_RECORDING,
                    PlanBenefit.PEOPLE_PET_CAR_PACKAGE_ALERTS,
                    PlanBenefit.RICH_NOTIFICATIONS,
                    PlanBenefit.NOTIFY_ME_WHEN,
                    PlanBenefit.PRIORITY_SUPPORT,
                    PlanBenefit.LIFETIME_EXTENDED_WARRANTY,
                    PlanBenefit.INSURANCE_PROTECTION,
                    PlanBenefit.EXCLUSIVE_OFFERS_ON_SWANN,
                    PlanBenefit.PRO_ALARM_MONITORING,
                    PlanBenefit.PRO_EMERGENCY_RESPONSE,
                    PlanBenefit.TAP_TO_DISPATCH,
                    PlanBenefit.ADD_FIVE_CONTACTS,
                    PlanBenefit.TEST_MODE,
                    PlanBenefit.FIND_MY_KEYS,
                    PlanBenefit.FALSE_ALARM_FORGIVENESS,
                    PlanBenefit.FIFTEEN_PERCENT_OFF_INSURANCE,
                    PlanBenefit.PRO_VIDEO_VERIFICATION
            ),
            R.color.darkest_blue,
            R.string.promo_best,
            R.string.plan_profmon_video_descriptor,
            weight = 16)

    /**
     * Sits between Unlimited and ProfMonVideo in the chain. nextPlan links must stay acyclic,
     * since a cycle between these objects could hand one of them a null reference while its
     * initialisation is still running.
     */
    object ProfMon : Plan(
            R.string.subscription_profmon_title,
            ProfMonVideo,
            listOf(
                    PlanBenefit.MULTIPLE_DEVICES,
                    PlanBenefit.SIXTY_DAYS_CLOUD_RECORDING,
                    PlanBenefit.PEOPLE_PET_CAR_PACKAGE_ALERTS,
                    PlanBenefit.RICH_NOTIFICATIONS,
                    PlanBenefit.NOTIFY_ME_WHEN,
                    PlanBenefit.PRIORITY_SUPPORT,
                    PlanBenefit.LIFETIME_EXTENDED_WARRANTY,
                    PlanBenefit.INSURANCE_PROTECTION,
                    PlanBenefit.EXCLUSIVE_OFFERS_ON_SWANN,
                    PlanBenefit.PRO_ALARM_MONITORING,
                    PlanBenefit.PRO_EMERGENCY_RESPONSE,
                    PlanBenefit.TAP_TO_DISPATCH,
                    PlanBenefit.ADD_FIVE_CONTACTS,
                    PlanBenefit.TEST_MODE,
                    PlanBenefit.FIND_MY_KEYS,
                    PlanBenefit.FALSE_ALARM_FORGIVENESS,
                    PlanBenefit.FIFTEEN_PERCENT_OFF_INSURANCE
            ),
            R.color.darker_blue,
            planDescriptor = R.string.plan_profmon_descriptor,
            weight = 15)

    /**
     * Lists no cloud-recording entry. It has MULTIPLE_DEVICES plus seven monitoring benefits,
     * which is all of them except FIFTEEN_PERCENT_OFF_INSURANCE and PRO_VIDEO_VERIFICATION.
     */
    object Mobile : Plan(
            R.string.subscription_mobile,
            Unlimited,
            listOf(
                    PlanBenefit.MULTIPLE_DEVICES,
                    PlanBenefit.PRO_ALARM_MONITORING,
                    PlanBenefit.PRO_EMERGENCY_RESPONSE,
                    PlanBenefit.TAP_TO_DISPATCH,
                    PlanBenefit.ADD_FIVE_CONTACTS,
                    PlanBenefit.TEST_MODE,
                    PlanBenefit.FIND_MY_KEYS,
                    PlanBenefit.FALSE_ALARM_FORGIVENESS),
            R.color.darker_blue,
            planDescriptor = R.string.plan_mobile_descriptor,
            weight = 11
    )

    /**
     * Narrower than Mobile, keeping only MULTIPLE_DEVICES, ADD_FIVE_CONTACTS, TEST_MODE and
     * FIND_MY_KEYS, yet it has a higher weight of 12 and reuses Mobile's descriptor string.
     */
    object MobileFamily : Plan(
            R.string.subscription_mobile_family,
            Unlimited,
            listOf(
                    PlanBenefit.MULTIPLE_DEVICES,
                    PlanBenefit.ADD_FIVE_CONTACTS,
                    PlanBenefit.TEST_MODE,
                    PlanBenefit.FIND_MY_KEYS),
            R.color.darker_blue,
            planDescriptor = R.string.plan_mobile_descriptor,
            weight = 12
    )
}
