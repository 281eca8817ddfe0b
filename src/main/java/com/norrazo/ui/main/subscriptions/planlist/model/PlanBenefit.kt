/*
 * Enumerates the benefits a plan can list, each mapped to the string resource that names it.
 */
package com.norrazo.ui.main.subscriptions.planlist.model

import com.norrazo.R

/**
 * Each constant carries only a resource ID; which plans offer it is decided by the lists in Plan.
 */
enum class PlanBenefit(val benefitStringResource: Int) {
    MULTIPLE_DEVICES(R.string.subscription_benefit_multiple_devices),
    /**
     * Only Plus lists the 30-day entry; every other plan with cloud recording lists the 60-day
     * one.
     */
    THIRTY_DAYS_CLOUD_RECORDING(R.string.subscription_benefit_30_days_cloud_recording),
    SIXTY_DAYS_CLOUD_RECORDING(R.string.subscription_benefit_60_days_cloud_recording),
    PEOPLE_PET_CAR_PACKAGE_ALERTS(R.string.subscription_benefit_people_pet_car_package_alerts),
    RICH_NOTIFICATIONS(R.string.subscription_benefit_rich_notifications),
    NOTIFY_ME_WHEN(R.string.subscription_benefit_notify_me_when),
    PRIORITY_SUPPORT(R.string.subscription_benefit_priority_support),
    LIFETIME_EXTENDED_WARRANTY(R.string.subscription_benefit_lifetime_extended_warranty),
    INSURANCE_PROTECTION(R.string.subscription_benefit_insurance_protection),
    EXCLUSIVE_OFFERS_ON_SWANN(R.string.subscription_benefit_exclusive_offers),
    //Pro monitoring services
    PRO_ALARM_MONITORING(R.string.subscription_benefit_pro_alarm_monitoring),
    PRO_EMERGENCY_RESPONSE(R.string.subscription_benefit_pro_emergency_response),
    TAP_TO_DISPATCH(R.string.subscription_benefit_tap_to_dispatch),
    ADD_FIVE_CONTACTS(R.string.subscription_benefit_add_contacts),
    TEST_MODE(R.string.subscription_benefit_test_mode),
    FIND_MY_KEYS(R.string.subscription_benefit_find_my_keys),
    FALSE_ALARM_FORGIVENESS(R.string.subscription_benefit_false_alarm_forgiveness),
    /**
     * Listed only by ProfMon and ProfMonVideo, unlike the other monitoring entries, which Mobile
     * also offers.
     */
    FIFTEEN_PERCENT_OFF_INSURANCE(R.string.subscription_benefit_home_insurance_discount),
    /**
     * Listed only by ProfMonVideo, and it is the one benefit that separates that plan from
     * ProfMon.
     */
    PRO_VIDEO_VERIFICATION(R.string.subscription_benefit_pro_video_verification)
}
