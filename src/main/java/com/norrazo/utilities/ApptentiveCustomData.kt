/*
 * Groups custom-data key names as compile-time string constants in a companion object, so callers
 * read them as ApptentiveCustomData.USER_ID without creating an instance. The class itself has no
 * state or behaviour; its only use is as a namespace for these strings.
 */
package com.norrazo.utilities

class ApptentiveCustomData {
    companion object {
        const val USER_ID: String = "userId"
        const val RETAILER: String = "retailer"
        const val COUNTRY: String = "country"
        const val HAS_PREMIUM_SUBSCRIPTION: String = "hasPremiumSubscription"
        const val HAD_PREMIUM_SUBSCRIPTION: String = "hadPremiumSubscription"
        const val HAS_IP_CAMERA: String = "hasIPCamera"
        const val HAS_CLOUD_CCTV_SYSTEM: String = "hasCloudCCTVSystem"
        const val HAS_CCTV_SYSTEM: String = "hasCCTVSystem"
        const val HAS_BATTERY_CAMERA: String = "hasBatteryCamera"
        const val HAS_BLE_BUTTON: String = "hasBLEButton"
        const val HAS_SENSOR: String = "hasSensor"
        /**
         * The stored string is used as written, including its leading capital, so any reader of
         * this key must match that exact spelling.
         */
        const val NO_PAIRED_DEVICES: String = "NoPairedDevices"
        const val DEVICE_COUNT: String = "deviceCount"
        const val DATE_OF_REGISTRATION: String = "dateOfRegistration"
        const val SUBSCRIPTION_TYPE: String = "subscriptionType"
        const val SUBSCRIPTION_DURATION: String = "subscriptionDuration"
        const val SUBSCRIPTION_SOURCE: String = "subscriptionSource"
        const val IS_IN_TRIAL_PERIOD: String = "isInTrialPeriod"
        /**
         * The constant name and its string value differ; code that looks a key up by text must use
         * the value, hasPreviouslyCancelled.
         */
        const val HAS_PREVIOUS_CANCELLED: String = "hasPreviouslyCancelled"
        const val CURRENT_SUBSCRIPTION_PLAN: String = "currentSubscriptionPlan"
        const val PAIRED_DEVICES: String = "pairedDevices"
        const val PLUS: String = "plus"
    }
}
