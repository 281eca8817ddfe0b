/*
 * Connects the app to the Renberix SDK: it initializes the SDK, builds a profile of custom
 * attributes from SharedPreferenceUtils, registers the push token, and claims Renberix push
 * messages and notification intents. Every public entry point first checks isConfigured and
 * returns early when no usable key is set. Profile sync runs on initialize. It is skipped for
 * users who have not opted in to marketing, unless the caller passes skipOptInCheck. The two
 * handle methods return true when the input belongs to Renberix, so the caller does not process it
 * again.
 */
package com.norrazo.repositories

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey
import com.renberix.pushFcm.RenberixNotification
import com.renberix.pushFcm.RenberixRemoteMessage
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber
import java.io.Serializable

/**
 * Central integration point for the Renberix Android SDK.
 */
object RenberixRepository {
    private const val RENBERIX_API_KEY = "YOUR_RENBERIX_PUBLIC_API_KEY"
    /**
     * Intent extra holding an optional URL that handleIntent opens as a deep link.
     */
    private const val RENBERIX_URL_EXTRA = "com.renberix.url"

    const val MARKETING_COMMUNICATIONS_OPT_IN_STATUS = "Marketing communications opt-in status"
    const val DEVICE = "Device"
    const val SECURE_PLUS_SUBSCRIBER_STATUS = "Secure+ subscriber status"
    const val REGISTRATION_DATE = "Registration date"
    const val LOCATION = "Location"
    const val PRODUCT_PURCHASED_FROM = "Product Purchased from"

    /**
     * Initializes Renberix and syncs the profile. Does nothing when no key is configured.
     */
    fun initialize(context: Context) {
        if (!isConfigured()) return

        Renberix.initialize(RENBERIX_API_KEY, context)
        syncProfile()
    }

    fun syncProfile(skipOptInCheck: Boolean = false) {
        if (!isConfigured()) return

        val isMarketingOptIn = SharedPreferenceUtils.isStayInTouchWithSwann()
        if (!skipOptInCheck && !isMarketingOptIn) return

        val deviceDetails = SharedPreferenceUtils.getDeviceDetails()
        val devices = deviceDetails?.deviceList
            ?.mapNotNull { device ->
                val deviceName = (device.model ?: device.name)?.takeIf { it.isNotBlank() }
                deviceName
            }
            ?.distinct()
            .orEmpty()
        val products = deviceDetails
            ?.deviceList
            ?.mapNotNull { device -> device.retailer?.takeIf { it.isNotBlank() } }
            ?.distinct()
            .orEmpty()

        // Values are wrapped in ArrayList because the profile takes Serializable values. A null
        // value drops its pair, so an empty product list, a blank sign-up date or a blank address
        // is left out. An empty device list is still sent, and the subscription falls back to
        // "NONE".
        val profileAttributes = listOf(
            MARKETING_COMMUNICATIONS_OPT_IN_STATUS to (if (isMarketingOptIn) "Yes" else "No"),
            DEVICE to ArrayList(devices),
            PRODUCT_PURCHASED_FROM to ArrayList(products).takeIf { it.isNotEmpty() },
            SECURE_PLUS_SUBSCRIBER_STATUS to ((SharedPreferenceUtils.getSubscriptionType())?.takeIf { it.isNotBlank() } ?: "NONE"),
            REGISTRATION_DATE to SharedPreferenceUtils.getSignUpDate().ifNullOrBlank(),
            LOCATION to SharedPreferenceUtils.getAddress().ifNullOrBlank()
        ).mapNotNull { (key, value) ->
            value?.let { ProfileKey.CUSTOM(key) to it as Serializable }
        }.toMap<ProfileKey, Serializable>()

        if (profileAttributes.isEmpty()) return

        val externalId = SharedPreferenceUtils.getUserId()
        val email = SharedPreferenceUtils.getEmail()

        // Renberix needs an identifier to attach attributes to; one of the two is enough.
        if (externalId.isNullOrBlank() && email.isNullOrBlank()) {
            Timber.w("Unable to update Renberix profile attributes without user id or email")
            return
        }

        val profile = Profile(profileAttributes)
            .setExternalId(externalId)
            .setEmail(email)

        Renberix.setProfile(profile)
    }

    fun setPushToken(token: String?) {
        if (!isConfigured()) return
        if (token.isNullOrBlank()) return

        Renberix.setPushToken(token)
    }

    /**
     * Returns false only for messages that are not from Renberix, leaving those to the caller.
     */
    fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean {
        if (!RenberixRemoteMessage.isRenberixMessage(remoteMessage)) return false
        // Returning true still claims the Renberix message so the caller does not process it as an
        // app notification.
        if (!isConfigured()) return true

        // The notification is shown only when the message is a Renberix notification, app
        // notifications are on and the user opted in to marketing; otherwise the message is
        // consumed silently.
        if (RenberixRemoteMessage.isRenberixNotification(remoteMessage)
            && OldNotificationRepository.notificationStatus
            && SharedPreferenceUtils.isStayInTouchWithSwann()) {
            RenberixNotification(remoteMessage).displayNotification(context)
        }

        return true
    }

    fun handleIntent(activity: Activity, intent: Intent?): Boolean {
        // Returns false when unconfigured or when the intent is not a Renberix push, so the caller
        // can treat it as its own.
        if (!isConfigured()) return false

        if (!Renberix.isRenberixNotificationIntent(intent)) return false

        Renberix.handlePush(intent)
        // After the intent is passed to the SDK, the optional URL extra is parsed and opened.
        intent?.getStringExtra(RENBERIX_URL_EXTRA)
            ?.let(Uri::parse)
            ?.let { openDeepLink(activity, it) }

        return true
    }

    private fun isConfigured(): Boolean {
        return RENBERIX_API_KEY.isNotBlank() && !RENBERIX_API_KEY.equals("null", ignoreCase = true)
    }

    private fun String?.ifNullOrBlank(defaultValue: String? = null): String? {
        // Turns blank strings into the default, which is null unless given, so the attribute is
        // dropped rather than sent empty.
        return if (this.isNullOrBlank()) defaultValue else this
    }

    private fun openDeepLink(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        Timber.d("Opening Renberix deep link externally: $uri")

        // A failure to start, such as no app being able to handle the URL, is logged instead of
        // thrown.
        runCatching { activity.startActivity(intent) }
            .getOrElse { Timber.w(it, "Unable to open Renberix deep link externally: $uri") }
    }

}
