/*
 * Maps store product id strings to plan, type, billing cycle, display name and icon, picks benefit
 * text according to the user's device types, and decides whether subscriptions count as active
 * from their expiry time and status. It also formats renewal dates and prices and shows the
 * account mismatch dialog. Every member sits in the companion object, so callers use it without an
 * instance. Display strings come from the application-wide NorraZoApplication.context. Two cached
 * flags hold state for the whole process. Most lookups go through getSubscriptionPlan first, so an
 * id it does not know gives null or a fallback in each derived lookup.
 */
package com.norrazo.utilities

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Benefit
import com.norrazo.network.models.subscriptions.Plan
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.subscriptions.SubscriptionFeature
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Date
import java.util.Locale
import timber.log.Timber

class SubscriptionUtils {

    /**
     * The companion's two private nullable flags are shared by every caller in the process; null
     * means not yet computed.
     */
    companion object {
        /**
         * Keys are used as string names for extra values, so the same constant must be used where
         * a value is stored and where it is read; changing a string here breaks any value stored
         * under the old key.
         */
        const val EXTRA_ACCOUNT_MISMATCH: String = "extra_account_mismatch"
        const val EXTRA_FROM_PAIRING: String      = "extra_from_pairing"
        const val EXTRA_FROM_BLE_PAIRING: String  = "extra_from_pairing_ble"
        const val EXTRA_FROM_DEEP_LINK: String    = "extra_from_deep_link"
        const val EXTRA_WITHOUT_SUBSCRIPTION: String    = "extra_without_subscription"
        const val EXTRA_HAD_SUBSCRIPTIONS: String       = "extra_had_subscriptions"
        const val EXTRA_CURRENT_SUBSCRIPTION: String    = "extra_current_subscription"
        const val EXTRA_TARGET_SUBSCRIPTION_TYPE: String  = "extra_target_subscription_type"
        const val EXTRA_SELECTED_DEVICE: String         = "extra_selected_device"
        const val EXTRA_SUBSCRIPTION_TYPE: String       = "extra_subscription_type"
        const val EXTRA_DEEP_LINK_TOPIC: String         = "extra_deep_link_topic"
        const val EXTRA_DEEP_LINK_PLAN: String          = "extra_deep_link_plan"
        const val EXTRA_UPGRADE: String = "extra_upgrade"
        const val EXTRA_SUBSCRIPTION_BENEFITS: String = "extra_subscription_benefits"
        const val WITHOUT_SUBSCRIPTIONS: String = "without_subscriptions"
        const val CURRENT_SUBSCRIPTIONS: String = "current_subscriptions"
        const val PRODUCT_ID: String = "product_id"
        const val PURCHASE_TOKEN: String = "purchase_token"

        /**
         * Delegates on the subscription's product id, so a null subscription or null product both
         * give null.
         */
        fun getSubscriptionType(subscription: Subscription?) : SubscriptionType? {
            return getSubscriptionType(subscription?.product)
        }

        /**
         * Goes through getSubscriptionPlan, so production and QA ids give the same type, e.g.
         * "com.norrazo.qa.extra.annual" -> EXTRA_ANNUAL -> EXTRA. The when has no else and covers
         * null plus every plan, so adding a SubscriptionPlans constant will not compile until it
         * is mapped here.
         */
        fun getSubscriptionType(subscription: String?) : SubscriptionType? {
            return when (getSubscriptionPlan(subscription)) {
                null -> null
                SubscriptionPlans.PLUS_MONTHLY -> SubscriptionType.PLUS
                SubscriptionPlans.MOBILE_MONTHLY, SubscriptionPlans.MOBILE_ANNUAL -> SubscriptionType.MOBILE
                SubscriptionPlans.MOBILE_FAMILY_ANNUAL, SubscriptionPlans.MOBILE_FAMILY_MONTHLY -> SubscriptionType.MOBILE_FAMILY
                SubscriptionPlans.EXTRA_MONTHLY, SubscriptionPlans.EXTRA_ANNUAL -> SubscriptionType.EXTRA
                SubscriptionPlans.COMPLETE_MONTHLY, SubscriptionPlans.COMPLETE_ANNUAL -> SubscriptionType.COMPLETE
                SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY, SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL -> SubscriptionType.PROFESSIONAL_MONITORING
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY, SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
            }
        }

        /**
         * Exact, case-sensitive match on the whole id string; each plan has one production id and
         * one QA id with ".qa" after the prefix, and any other string, including null, gives null.
         */
        fun getSubscriptionPlan(subscription: String?) : SubscriptionPlans? {
            return when (subscription) {
                //Prod values
                //Plus
                "com.norrazo.plus.month" -> SubscriptionPlans.PLUS_MONTHLY
                //Mobile
                "com.norrazo.mobile.annual" -> SubscriptionPlans.MOBILE_ANNUAL
                "com.norrazo.mobile.month" -> SubscriptionPlans.MOBILE_MONTHLY
                //Mobile Family
                "com.norrazo.mobilefamily.annual" -> SubscriptionPlans.MOBILE_FAMILY_ANNUAL
                "com.norrazo.mobilefamily.month" -> SubscriptionPlans.MOBILE_FAMILY_MONTHLY
                //Extra
                "com.norrazo.extra.annual" -> SubscriptionPlans.EXTRA_ANNUAL
                "com.norrazo.extra.month" -> SubscriptionPlans.EXTRA_MONTHLY
                //Complete
                "com.norrazo.complete.annual" -> SubscriptionPlans.COMPLETE_ANNUAL
                "com.norrazo.complete.month" -> SubscriptionPlans.COMPLETE_MONTHLY
                //Profmon
                "com.norrazo.profmon.annual" -> SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
                "com.norrazo.profmon.month" -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                //Profmon with video
                "com.norrazo.profvidmon.annual" -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
                "com.norrazo.profvidmon.month" -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY

                //QA values
                //Plus
                "com.norrazo.qa.plus.month" -> SubscriptionPlans.PLUS_MONTHLY
                //Mobile
                "com.norrazo.qa.mobile.annual" -> SubscriptionPlans.MOBILE_ANNUAL
                "com.norrazo.qa.mobile.month" -> SubscriptionPlans.MOBILE_MONTHLY
                //Mobile Family
                "com.norrazo.qa.mobilefamily.annual" -> SubscriptionPlans.MOBILE_FAMILY_ANNUAL
                "com.norrazo.qa.mobilefamily.month" -> SubscriptionPlans.MOBILE_FAMILY_MONTHLY
                //Extra
                "com.norrazo.qa.extra.annual" -> SubscriptionPlans.EXTRA_ANNUAL
                "com.norrazo.qa.extra.month" -> SubscriptionPlans.EXTRA_MONTHLY
                //Complete
                "com.norrazo.qa.complete.annual" -> SubscriptionPlans.COMPLETE_ANNUAL
                "com.norrazo.qa.complete.month" -> SubscriptionPlans.COMPLETE_MONTHLY
                //Profmon
                "com.norrazo.qa.profmon.annual" -> SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
                "com.norrazo.qa.profmon.month" -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                //Profmon with video
                "com.norrazo.qa.profvidmon.annual" -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
                "com.norrazo.qa.profvidmon.month" -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY

                else -> null
            }
        }

        /**
         * Always returns the production id, so QA ids do not round-trip:
         * "com.norrazo.qa.mobile.month" -> MOBILE_MONTHLY -> "com.norrazo.mobile.month". Every
         * plan is listed, so the else branch is reached only by null, which gives an empty string.
         */
        fun getSubscriptionKey(subscription: SubscriptionPlans?) : String {
            return when (subscription) {

                //Plus
                SubscriptionPlans.PLUS_MONTHLY -> "com.norrazo.plus.month"
                //Mobile
                SubscriptionPlans.MOBILE_MONTHLY -> "com.norrazo.mobile.month"
                SubscriptionPlans.MOBILE_ANNUAL -> "com.norrazo.mobile.annual"
                //Mobile Family
                SubscriptionPlans.MOBILE_FAMILY_ANNUAL -> "com.norrazo.mobilefamily.annual"
                SubscriptionPlans.MOBILE_FAMILY_MONTHLY -> "com.norrazo.mobilefamily.month"
                //Extra
                SubscriptionPlans.EXTRA_MONTHLY -> "com.norrazo.extra.month"
                SubscriptionPlans.EXTRA_ANNUAL -> "com.norrazo.extra.annual"
                //Complete
                SubscriptionPlans.COMPLETE_MONTHLY -> "com.norrazo.complete.month"
                SubscriptionPlans.COMPLETE_ANNUAL -> "com.norrazo.complete.annual"
                //Profmon
                SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY -> "com.norrazo.profmon.month"
                SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL -> "com.norrazo.profmon.annual"
                //Profmon with video
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY -> "com.norrazo.profvidmon.month"
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL -> "com.norrazo.profvidmon.annual"
                //Default
                else -> ""
            }
        }

        /**
         * Resolves a plan to a localized label through the application context; null falls to
         * no_plan.
         */
        private fun getSubscriptionName(subscription: SubscriptionPlans?) : String {
            return NorraZoApplication.context.getString(when (subscription) {
                SubscriptionPlans.PLUS_MONTHLY -> R.string.subscription_plus

                SubscriptionPlans.MOBILE_MONTHLY -> R.string.mobile_monthly
                SubscriptionPlans.MOBILE_ANNUAL -> R.string.mobile_annual

                SubscriptionPlans.MOBILE_FAMILY_ANNUAL -> R.string.mobile_family_annual
                SubscriptionPlans.MOBILE_FAMILY_MONTHLY -> R.string.mobile_family_monthly

                SubscriptionPlans.EXTRA_MONTHLY -> R.string.extra_monthly
                SubscriptionPlans.EXTRA_ANNUAL -> R.string.extra_annual

                SubscriptionPlans.COMPLETE_MONTHLY -> R.string.complete_monthly
                SubscriptionPlans.COMPLETE_ANNUAL -> R.string.complete_annual

                SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY -> R.string.professional_monitoring_monthly
                SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL -> R.string.professional_monitoring_annual

                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY -> R.string.professional_monitoring_video_monthly
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL -> R.string.professional_monitoring_video_annual
                else -> R.string.no_plan
            })
        }

        /**
         * An id unknown to getSubscriptionPlan becomes null and so shows the no_plan text instead
         * of failing.
         */
        fun getSubscriptionName(subscription: String?) : String {
            return getSubscriptionName(getSubscriptionPlan(subscription))
        }

        /**
         * Match is exact and case-sensitive, so "Android" gives the unknown-store label.
         */
        fun getStoreName(store: String?) : String {
            return NorraZoApplication.context.getString(
                when (store) {
                    "android" -> R.string.subscription_store_android
                    "ios" -> R.string.subscription_store_ios
                    "zuora" -> R.string.subscription_store_zuora
                    else -> R.string.subscription_store_unknown
                }
            )
        }

        /**
         * Unknown or null ids become a null plan and so a null cycle.
         */
        fun getBillingCycle(subscriptionPlans: String?): BillingCycle? {
            return getBillingCycle(getSubscriptionPlan(subscriptionPlans))
        }

        /**
         * Exhaustive over null and every plan with no else, so a new plan constant must get a
         * cycle here before the code compiles.
         */
        fun getBillingCycle(subscriptionPlans: SubscriptionPlans?): BillingCycle? {
            return when (subscriptionPlans) {
                null -> null
                SubscriptionPlans.PLUS_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.MOBILE_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.MOBILE_ANNUAL -> BillingCycle.ANNUAL
                SubscriptionPlans.MOBILE_FAMILY_ANNUAL -> BillingCycle.ANNUAL
                SubscriptionPlans.MOBILE_FAMILY_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.EXTRA_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.EXTRA_ANNUAL -> BillingCycle.ANNUAL
                SubscriptionPlans.COMPLETE_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.COMPLETE_ANNUAL -> BillingCycle.ANNUAL
                SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL -> BillingCycle.ANNUAL
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY -> BillingCycle.MONTHLY
                SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL -> BillingCycle.ANNUAL
            }
        }

        /**
         * Maps a benefit icon key from the server to a drawable; unknown or null keys show ic_add.
         */
        fun getDrawable(key: String?) : Int {
            return when (key) {
                "professional_monitoring_plus_plan" -> R.drawable.ic_profmon_video
                "offers" -> R.drawable.ic_offers
                "smart_alerts" -> R.drawable.ic_notifications_active
                "insurance" -> R.drawable.ic_insurance
                "professional_monitoring_plan" -> R.drawable.ic_profmon
                "complete_plan" -> R.drawable.ic_security
                "extended_warranty" -> R.drawable.ic_extended_warranty
                "cloud_backup" -> R.drawable.ic_cloud_backup
                "rich_notifications" -> R.drawable.ic_rich_notifications
                else -> R.drawable.ic_add
            }
        }

        /**
         * A null list gives an empty result. A benefit is kept only if its plan equals type
         * ignoring case, so a null plan is dropped. Notes become one newline-separated string, or
         * null when the benefit has none, e.g. ["a","b"] -> "a\nb".
         */
        fun createFeatures(benefits: List<Benefit>?, type: String) : List<SubscriptionFeature> {
            return benefits.orEmpty()
                .filter { it.plan?.equals(type, true) == true }
                .map { SubscriptionFeature(
                    getDrawable(it.icon),
                    it.title,
                    it.description,
                    it.notes?.joinToString("\n")
                )
            }
        }

        fun getBenefitsAndNotes(benefitsResponseBody: SubscriptionBenefitResponseBody):
            Pair<String, String?> {

            val deviceTypes = MainRepository.getDeviceList().map { it.type }
            // Branches are tried in order and the first match wins. all() is true for an empty
            // list, so a user with no devices takes the sensor branch. A list mixing groups, e.g.
            // types [800, 100], matches none and uses the default descriptions.
            val descriptions = when {
                deviceTypes.all{DeviceTypes.isSensor(it)} -> {
                    Timber.i("SubLogs: User only has sensors")
                    benefitsResponseBody.descriptions_Sensor
                }
                // Matches only when every device has type 800.
                deviceTypes.all{ it == 800 } -> {
                    Timber.i("SubLogs: User only has tracker cam")
                    benefitsResponseBody.descriptions_Tracker
                }
                // Every device type must be one of these four values; one type outside them sends
                // the user to the default set.
                deviceTypes.all{it in listOf(100, 90, 82, 84) } -> {
                    Timber.i("SubLogs: User only has RS and XM DVR")
                    benefitsResponseBody.descriptions_DVR
                }
                else -> {
                    Timber.i("SubLogs: User has IP cameras")
                    benefitsResponseBody.descriptions
                }
            }

            return Pair("\u2713 ${descriptions?.benefits?.joinToString("\n\u2713 ")}",
                    descriptions?.footnotes?.joinToString("\n"))
        }

        /**
         * Single-device version of the selection above, with the same return format. Sensors are
         * matched against a literal list of values here, not DeviceTypes.isSensor. A null
         * deviceType matches no branch and gets the default descriptions.
         */
        fun getBenefitsAndNotes(deviceType: Int?, benefitsResponseBody: SubscriptionBenefitResponseBody):
                Pair<String, String?> {

            val descriptions = when {
                // Order matters only if a value sits in two groups; as written, 800 and the
                // four-value list do not overlap with this list.
                deviceType in listOf(50, 60, 30, 40, 20, 10) -> {
                    Timber.i("SubLogs: Device is sensor")
                    benefitsResponseBody.descriptions_Sensor
                }
                deviceType == 800 -> {
                    Timber.i("SubLogs: Device is tracker cam")
                    benefitsResponseBody.descriptions_Tracker
                }
                deviceType in listOf(100, 90, 82, 84) -> {
                    Timber.i("SubLogs: Device is RS and XM DVR")
                    benefitsResponseBody.descriptions_DVR
                }
                else -> {
                    Timber.i("SubLogs: Device is IP cameras")
                    benefitsResponseBody.descriptions
                }
            }

            return Pair("\u2713 ${descriptions?.benefits?.joinToString("\n\u2713 ")}",
                descriptions?.footnotes?.joinToString("\n"))
        }

        /**
         * Same device-based choice as the list-based overload, but reads from a Plan. Each
         * specific set falls back to plan.descriptions when it is null, so only a null
         * plan.descriptions leaves the result without benefit text.
         */
        fun getBenefitsAndNotes(plan: Plan)
                : Pair<String, String?> {

            // As in the other device-list overload, an empty device list matches the sensor branch
            // first.
            val deviceTypes = MainRepository.getDeviceList().map { it.type }
            val descriptions = when {
                deviceTypes.all{DeviceTypes.isSensor(it)} -> {
                    Timber.i("SubLogs: User only has sensors")
                    plan.descriptions_Sensor ?: plan.descriptions
                }
                deviceTypes.all{ it == 800 } -> {
                    Timber.i("SubLogs: User only has tracker cam")
                    plan.descriptions_Tracker ?: plan.descriptions
                }
                deviceTypes.all{it in listOf(100, 90, 82, 84) } -> {
                    Timber.i("SubLogs: User only has RS and XM DVR")
                    plan.descriptions_DVR ?: plan.descriptions
                }
                else -> {
                    Timber.i("SubLogs: User has IP cameras")
                    plan.descriptions
                }
            }

            return Pair("\u2713 ${descriptions?.benefits?.joinToString("\n\u2713 ")}",
                descriptions?.footnotes?.joinToString("\n"))
        }

        /**
         * A null type is treated as 0 and so is not eligible; type 80 is excluded explicitly, so
         * 79 and 80 give false and 81 or 84 give true.
         */
        fun isEligibleForExtraSecurityPlan(deviceType: Int?): Boolean {
            return (deviceType ?: 0) >= 80 && (deviceType ?: 0) != 80
        }

        /**
         * A null expiry becomes 0, which is always in the past, so a missing timestamp never
         * counts as active. Expiry is compared in epoch milliseconds against the device clock.
         */
        fun isActive(expiryTimestamp: Long?): Boolean {
            val currentDate = System.currentTimeMillis()
            return currentDate < (expiryTimestamp ?: 0L)
        }

        /**
         * True for any non-empty list, whatever the status or expiry of its entries.
         */
        fun hadSubscriptionInThePast(subscriptions: List<Subscription>?) : Boolean {
            return !subscriptions.isNullOrEmpty()
        }

        /**
         * A subscription counts only if it has not expired and its status equals one of these five
         * values ignoring case, e.g. "active" matches ACTIVE. A status outside the list, such as
         * CANCELLING, is not counted even when the expiry is still ahead. A null list gives false.
         */
        fun hasActiveSubscription(subscriptions: List<Subscription>?): Boolean {
            return subscriptions?.any {
                isActive(it.expiryTimestamp) && listOf(
                    SubscriptionStatus.ACTIVE,
                    SubscriptionStatus.SUSPENDING,
                    SubscriptionStatus.SUSPENDED,
                    SubscriptionStatus.PAUSING,
                    SubscriptionStatus.PAUSED
                ).any { status ->
                    it.status.equals(status.value, ignoreCase = true)
                }
            } ?: false
        }

        /**
         * Same active test as hasActiveSubscription, plus the subscription must belong to deviceId
         * and its product must map to the EXTRA type. A null deviceId matches only subscriptions
         * whose deviceId is also null.
         */
        fun hasActiveExtraSubscription(subscriptions: List<Subscription>?, deviceId: String?) : Boolean {
            return subscriptions?.any {
                it.deviceId == deviceId &&
                        isActive(it.expiryTimestamp) &&
                        listOf(
                            SubscriptionStatus.ACTIVE,
                            SubscriptionStatus.SUSPENDING,
                            SubscriptionStatus.SUSPENDED,
                            SubscriptionStatus.PAUSING,
                            SubscriptionStatus.PAUSED
                        ).any { status ->
                            it.status.equals(status.value, ignoreCase = true)
                        } && getSubscriptionType(it) == SubscriptionType.EXTRA
            } ?: false
        }

        /**
         * Uses the same active test but returns the first match in list order, so with several
         * active entries the caller's ordering decides which one is returned.
         */
        fun getActiveSubscription(subscriptions: List<Subscription>?): Subscription? {
            return subscriptions?.firstOrNull {
                isActive(it.expiryTimestamp) && listOf(
                    SubscriptionStatus.ACTIVE,
                    SubscriptionStatus.SUSPENDING,
                    SubscriptionStatus.SUSPENDED,
                    SubscriptionStatus.PAUSING,
                    SubscriptionStatus.PAUSED
                ).any { status ->
                    it.status.equals(status.value, ignoreCase = true)
                }
            }
        }

        /**
         * A null expiry gives an empty string before any status check. Status is matched exactly
         * and case-sensitively against the enum values, unlike the active checks above. Any status
         * other than cancelling or cancelled, including null, uses the "renewing on" wording. The
         * date is formatted in the default locale and time zone.
         */
        fun getRenewingStatusString(status: String?, expiryTimestamp: Long?) : String {
            val context = NorraZoApplication.context
            val formatter = SimpleDateFormat("dd MMM yyy", Locale.getDefault())
            if (expiryTimestamp == null) return ""
            return when(status) {
                SubscriptionStatus.ACTIVE.value -> {
                    context.getString(R.string.subscription_renewing_on,
                        formatter.format(Date(expiryTimestamp)))
                }
                SubscriptionStatus.CANCELLING.value -> {
                    context.getString(R.string.subscription_ending_on,
                        formatter.format(Date(expiryTimestamp)))
                }
                SubscriptionStatus.CANCELLED.value -> {
                    context.getString(R.string.subscription_ended_on,
                        formatter.format(Date(expiryTimestamp)))
                }
                else -> {
                    context.getString(R.string.subscription_renewing_on,
                        formatter.format(Date(expiryTimestamp)))
                }
            }
        }

        /**
         * The dialog cannot be dismissed by back or outside taps, so OK is the only way out. When
         * finishActivity is true, context must be an Activity or the cast in the click handler
         * fails.
         */
        fun showAccountMismatchAlert(context: Context, finishActivity: Boolean = false) {
            val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
            alertDialogBuilder.setTitle(R.string.subscription_other_store_title)
            alertDialogBuilder.setMessage(R.string.subscription_other_store_message)
            alertDialogBuilder.setCancelable(false)

            if (finishActivity) alertDialogBuilder.setPositiveButton(R.string.common_ok) { _, _ ->
                (context as Activity).finish()
            }
            else alertDialogBuilder.setPositiveButton(R.string.common_ok, null)

            // show() needs a live window, and a dialog for an activity that has already gone
            // throws BadTokenException; it is swallowed so the caller goes on without the dialog.
            try {
                alertDialogBuilder.show()
            } catch (e: WindowManager.BadTokenException) {
                // Thrown when the activity is already gone before the dialog is shown
            }
        }

        /**
         * Filled on the first hasRichNotifications() call and never reset in this class, so device
         * changes after that call are not reflected.
         */
        private var hasRichNotifications: Boolean? = null
        /**
         * Filled on the first isSubscribed() call from the device list; setSubscribed() can only
         * force it to true.
         */
        private var isSubscribed: Boolean? = null

        /**
         * Only these two exact monitoring levels map to a professional monitoring type.
         */
        private const val MONITORING_LEVEL_PROFESSIONAL_MONITORING = 100
        private const val MONITORING_LEVEL_PROFESSIONAL_MONITORING_VIDEO = 1000

        /**
         * First call scans the device list and caches whether any device has
         * allowRichNotifications == 1; later calls return the cached value without touching the
         * repository.
         */
        fun hasRichNotifications() : Boolean {
            return hasRichNotifications ?: kotlin.run {
                MainRepository.getDeviceList().any { it.allowRichNotifications == 1 }.also {
                    hasRichNotifications = it
                }
            }
        }

        fun isSubscribed(): Boolean {
            // Cached after the first lookup; only setSubscribed() changes it afterwards
            return isSubscribed ?: MainRepository.getDeviceList().any { it.allowRichNotifications == 1 }.also { isSubscribed = it }
        }

        /**
         * Overrides the cached or not yet computed value, so isSubscribed() returns true from now
         * on in this process.
         */
        fun setSubscribed() {
            isSubscribed = true
        }

        /**
         * Takes the highest monitoringLevel, with null counted as 0, and maps only exact matches.
         * E.g. [100, 0] -> 100 -> PROFESSIONAL_MONITORING; [100, 1000] -> 1000 ->
         * PROFESSIONAL_MONITORING_VIDEO; [100, 500] -> 500 -> null; an empty list -> 0 -> null.
         */
        fun getProfmonMonitoringLevel(devices: List<Device>): SubscriptionType? {
            return when (devices.fold(0) { maxLevel, device ->
                maxOf(maxLevel, device.monitoringLevel ?: 0)
            }) {
                MONITORING_LEVEL_PROFESSIONAL_MONITORING -> SubscriptionType.PROFESSIONAL_MONITORING
                MONITORING_LEVEL_PROFESSIONAL_MONITORING_VIDEO -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                else -> null
            }
        }

        /**
         * Either check is enough; the second is not evaluated when the first is true.
         */
        fun isProfmonAvailable(): Boolean {
            return SubscriptionsViewModel.isPhoneProCountryCodeSupported()
                    || SharedPreferenceUtils.isUserPromoWhitelisted()
        }

        /**
         * True only for exactly one device whose type is not 80; zero or several devices give
         * false.
         */
        fun userHasSingleDeviceForExtra(): Boolean {
            return MainRepository.getDeviceList()?.let {
                it.size == 1 && it.first().type != 80
            } ?: false
        }

        /**
         * Returns a string resource id rather than text, so callers resolve it themselves; null
         * type gives null.
         */
        fun getSubscriptionShortName(subscriptionType: SubscriptionType?): Int? {
            return when (subscriptionType) {
                null -> null
                SubscriptionType.PLUS -> R.string.subscription_plus
                SubscriptionType.MOBILE -> R.string.subscription_mobile
                SubscriptionType.MOBILE_FAMILY -> R.string.subscription_mobile_family
                SubscriptionType.EXTRA -> R.string.subscription_extra
                SubscriptionType.COMPLETE -> R.string.subscription_complete
                SubscriptionType.PROFESSIONAL_MONITORING -> R.string.subscription_profmon_title
                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> R.string.subscription_profmon_video_title
            }
        }

        /**
         * Divides micros by one million, e.g. 4990000 with "USD" -> 4.99 -> "$4.99". The symbol
         * always goes before the amount. The decimal separator follows the default locale, so some
         * locales give "4,99". Null micros or a null currency code gives null.
         */
        fun convertPriceMicros(priceAmountMicros: Long?, currencyCode: String?): String? {
            val amountInMajorUnit = priceAmountMicros?.let { it / 1000000f }
            val symbol = getCurrencyCode(currencyCode)
            return if (priceAmountMicros != null && symbol != null) {
                val amountString = String.format(Locale.getDefault(), "%.2f", amountInMajorUnit)
                "$symbol$amountString"
            } else {
                null
            }
        }

        /**
         * Formats epoch milliseconds as a MEDIUM localized date in the device's time zone and
         * locale; null gives null.
         */
        fun getRenewalTimeInString(timeMillis: Long?): String? {
            return timeMillis?.let {
                val formatter = DateTimeFormatter
                    .ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(Locale.getDefault())
                    .withZone(ZoneId.systemDefault())
                val instant = Instant.ofEpochMilli(it)
                formatter.format(instant)
            }
        }

        /**
         * Despite the name, returns a display symbol. Listed codes use the fixed map, so "CAD" and
         * "MXN" both give "$". Other codes go to java.util.Currency for the default locale. A code
         * Currency rejects, e.g. "XYZ", throws and falls back to "$". Null gives null.
         */
        fun getCurrencyCode(currency: String?): String? {
            return currency?.let {
                val currencySymbols = mapOf(
                    "USD" to "$",
                    "NZD" to "$",
                    "AUD" to "$",
                    "CAD" to "$",
                    "EUR" to "\u20ac",
                    "GBP" to "\u00a3",
                    "JPY" to "\u00a5",
                    "MXN" to "$"
                )

                try {
                    currencySymbols[it] ?: Currency.getInstance(it).getSymbol(Locale.getDefault())
                } catch (e: Exception) {
                    "$"
                }
            }
        }

        /**
         * Valid range is 15 to 50 inclusive, so 15 and 50 are valid and 14 or 51 are invalid.
         */
        fun isMotionSensitivityInvalid(sensitivity: Int): Boolean {
            return sensitivity !in 15..50
        }
    }
}
