/*
 * Sends app usage to Firebase Analytics in three forms: user properties built from stored
 * preferences and the paired device list, events without parameters for screens and outcomes, and
 * events with parameter bundles for day changes, clips, ratings, negative feedback and connection
 * latency. The singleton keeps state for the life of the process: devices already counted for live
 * view, the feedback types that are ticked, a LiveData flag asking for a rating dialog, and
 * connection start timestamps. Latency reporting needs a start call before the matching completion
 * call with the same key, and each key is reported at most once.
 */
package com.norrazo.ui.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.Locale
import kotlin.math.ceil
import timber.log.Timber

object AnalyticsRepository {

    val analytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Rebuilds the user properties from current preferences and MainRepository.deviceList, so they
     * only change when this is called again; null getter results are passed through as they are,
     * except subscriptionType, which falls back to NONE.
     */
    fun setUserData() {
        analytics.setUserId(SharedPreferenceUtils.getUserId())
        analytics.setUserProperty(
            "dateOfRegistration",
            SharedPreferenceUtils.getSignUpDate()
        )
        // Types are sorted, joined with commas and stripped of spaces, so types 3 and 1 become
        // "1,3"; a null type adds an empty entry, and the result is cut to 36 characters.
        analytics.setUserProperty(
            "pairedDevices",
            MainRepository.deviceList
                .sortedBy { it.type }
                .joinToString { it.type?.toString() ?: "" }
                .replace(" ", "")
                .take(FIREBASE_MAX_LENGTH)
        )
        // Only the first stored retailer is sent; an empty or null list sends null.
        analytics.setUserProperty("retailer", SharedPreferenceUtils.getBoughtFromList()?.firstOrNull())
        analytics.setUserProperty(
            "subscriptionType",
            SharedPreferenceUtils.getSubscriptionType() ?: "NONE"
        )
        analytics.setUserProperty(
            "subscriptionDuration",
            SharedPreferenceUtils.getSubscriptionDuration()
        )
        analytics.setUserProperty(
            "subscriptionSource",
            SharedPreferenceUtils.getSubscriptionSource()
        )
        analytics.setUserProperty("deviceCount", SharedPreferenceUtils.getDeviceCount().toString())
    }

    fun onPairSucceeded() {
        logEvent("pairing_succeeded")
    }

    fun onPairFailed() {
        logEvent("pairing_failed")
    }

    /**
     * This set lives in memory only, so each device is counted once per process run, not once
     * ever.
     */
    private val liveViewSucceededDevices by lazy { mutableSetOf<String>() }

    /**
     * The first view of a device in this process increments the stored live-view counter that
     * onRecordedVideoViewed checks, then logs the event; later views of the same device do
     * nothing.
     */
    fun onLiveViewViewed(deviceP2PId: String?) {
        deviceP2PId ?: return
        if (deviceP2PId !in liveViewSucceededDevices) {
            SharedPreferenceUtils.addLiveViewCounter()
            liveViewSucceededDevices += deviceP2PId
            logEvent("live_video_viewed")
        }
    }

    fun onLiveViewFailed() {
        logEvent("live_video_failed")
    }

    fun onLiveViewPage() {
        logEvent("live_view_page")
    }

    fun onPlaybackPage() {
        logEvent("playback_page")
    }

    /**
     * The shown flag is saved before true is posted, so the dialog is requested at most once, even
     * across restarts, and only after 10 counted live views; the playback counter and event are
     * recorded on every call.
     */
    fun onRecordedVideoViewed() {
        if (SharedPreferenceUtils.getLiveViewCounter() >= 10 &&
            !SharedPreferenceUtils.hasShownRatingDialog()
        ) {
            SharedPreferenceUtils.setHasShownRatingDialog()
            setShowRatingDialog(true)
        }
        SharedPreferenceUtils.addPlaybackViewCounter()
        logEvent("playback_viewed")
    }

    fun onSearchDayChanged(daysAgo: Int) {
        analytics.logEvent(
            "activity_day_changed",
            bundleOf(
                "days_ago" to daysAgo.toLong()
            )
        )
    }

    /**
     * A null clipType is sent as "unknown" so that the parameter is always present.
     */
    fun onPlaybackClipOpened(daysAgo: Int, clipType: String?) {
        analytics.logEvent(
            "playback_clip_opened",
            bundleOf(
                "days_ago" to daysAgo.toLong(),
                "clip_type" to (clipType ?: "unknown")
            )
        )
    }

    fun onVideoRecordStarted() {
        logEvent("video_record_started")
    }

    fun onVideoDownloaded() {
        logEvent("video_downloaded")
    }

    fun onDeviceRemoved() {
        logEvent("device_removed")
    }

    fun onSignIn() {
        logEvent("login")
    }

    fun onSignOut() {
        logEvent("logout")
    }

    fun onSubscriptionSucceeded() {
        logEvent("subscription_succeeded")
    }

    fun onRegistrationSucceeded() {
        logEvent("registration_succeeded")
    }

    fun onRegistrationFailed() {
        logEvent("registration_failed")
    }

    private fun logEvent(event: String) {
        analytics.logEvent(event, null)
    }

    /**
     * The value starts false; because setShowRatingDialog uses postValue, it may be called off the
     * main thread.
     */
    private val showRatingDialog by lazy { MutableLiveData(false) }
    val showRatingDialogLiveData: LiveData<Boolean> get() = showRatingDialog

    fun setShowRatingDialog(show: Boolean) {
        showRatingDialog.postValue(show)
    }

    /**
     * Holds the ticked types until they are unticked; no method here empties the set.
     */
    private val negativeFeedbacks by lazy { mutableSetOf<NegativeFeedbackType>() }

    fun setNegativeFeedback(
        negativeFeedbackType: NegativeFeedbackType,
        checked: Boolean
    ) {
        if (checked)
            negativeFeedbacks += negativeFeedbackType else
            negativeFeedbacks -= negativeFeedbackType
    }

    /**
     * Writes one boolean for every entry, keyed by its lowercased name, so all keys are present:
     * with only FEEDBACK_LV ticked, feedback_lv is true and the other seven are false.
     */
    fun getNegativeFeedbackBundle(): Bundle =
        Bundle().apply {
            NegativeFeedbackType.entries.forEach { type ->
                putBoolean(
                    type.name.lowercase(),
                    type in negativeFeedbacks
                )
            }
        }

    fun logNegativeFeedbacks() {
        analytics.logEvent(NEGATIVE_FEEDBACK, getNegativeFeedbackBundle())
    }

    /**
     * Only the model is capped at FIREBASE_MAX_LENGTH; the firmware, agent and rating are sent
     * uncut, and the country is the default locale's region in upper case, or empty if the locale
     * has none.
     */
    fun onDeviceRated(device: Device, rating: String) {
        Timber.d("Logging device_rated event: rating=$rating, deviceType=${device.type}, deviceModel=${device.model}")
        val bundle = Bundle().apply {
            putString("device_model", device.model?.take(FIREBASE_MAX_LENGTH))
            putString("rating", rating)
            putString("device_fw", device.firmwareVersion)
            putString("device_agent", device.agentVersion)
            putString("os_version", Build.VERSION.RELEASE)
            putString("app_version", "4.9.6")
            putString("country", Locale.getDefault().country.uppercase())
        }
        analytics.logEvent("device_rated", bundle)
    }

    const val FIREBASE_MAX_LENGTH = 36
    const val NEGATIVE_FEEDBACK = "negative_feedback"

    enum class NegativeFeedbackType(@StringRes val titleResource: Int) {
        FEEDBACK_MOTION(R.string.feedback_motion),
        FEEDBACK_PLAYBACK(R.string.feedback_playback),
        FEEDBACK_LV(R.string.feedback_lv),
        FEEDBACK_APP(R.string.feedback_app),
        FEEDBACK_CONNECTIVITY(R.string.feedback_connectivity),
        FEEDBACK_NOTIFICATION(R.string.feedback_notification),
        FEEDBACK_SUPPORT(R.string.feedback_support),
        FEEDBACK_OTHER(R.string.feedback_other)
    }

    fun addPlusCustomData() {
    }

    /**
     * Start times come from elapsedRealtime, keyed by deviceId for tutk and by getRtspKey for
     * RTSP; a completion call with no stored start is ignored.
     */
    private val tutkStartTimes = mutableMapOf<String, Long>()
    private val rtspStartTimes = mutableMapOf<String, Long>()
    /**
     * clear() leaves these sets untouched, so a key is reported at most once per process.
     */
    private val reportedInThisSession = mutableSetOf<String>()
    private val reportedRTSPForCamera = mutableSetOf<String>()

    /**
     * Drops only the pending start times, so a completion that arrives later finds no start and
     * logs nothing.
     */
    fun clear() {
        tutkStartTimes.clear()
        rtspStartTimes.clear()
    }

    fun tutkStart(device: Device) {
        val id = device.deviceId ?: return
        tutkStartTimes[id] = SystemClock.elapsedRealtime()
    }

    fun tutkConnected(device: Device) {
        val id = device.deviceId ?: return
        val started = tutkStartTimes[id] ?: return
        // Converts milliseconds to seconds, so 3450 ms gives 3.45.
        val latencySeconds = (SystemClock.elapsedRealtime() - started) / 1000.0
        // When the key was already reported or the latency is over 120 s, nothing is logged and
        // the start time stays stored until another tutkStart or clear() replaces it.
        if (id in reportedInThisSession || latencySeconds > 120.0) return
        reportedInThisSession += id
        val bundle = Bundle().apply {
            putString("device_model", device.model?.take(FIREBASE_MAX_LENGTH))
            putString("device_fw", device.firmwareVersion?.take(FIREBASE_MAX_LENGTH))
            putString("device_agent", device.agentVersion?.take(FIREBASE_MAX_LENGTH))
            putDouble("latency", latencySeconds)
            // Uses 1-second buckets, so 3.45 s gives "4.0" and 20 s or more gives "20.0+".
            putString("tutk_latency_bucket", bucketLabel(latencySeconds, 1.0))
            putString("os_version", Build.VERSION.RELEASE)
            putString("app_version", "4.9.6")
            putString("country", Locale.getDefault().country.uppercase())
            putString("connection_type", getConnectionType())
        }
        analytics.logEvent("tutk_latency", bundle)
        Timber.d("Logging tutk latency event: (%s) %.1f".format(Locale.US, device.name, latencySeconds))
        // The start time is removed only after a report, so repeating tutkConnected without a new
        // start does nothing.
        tutkStartTimes.remove(id)
    }

    fun rtspStart(device: Device, channel: com.norrazo.network.models.devices.Channel? = null) {
        val key = getRtspKey(device, channel) ?: return
        rtspStartTimes[key] = SystemClock.elapsedRealtime()
    }

    fun rtspFirstFrameArrived(device: Device, channel: com.norrazo.network.models.devices.Channel? = null) {
        val key = getRtspKey(device, channel) ?: return
        val started = rtspStartTimes[key] ?: return
        val latency = (SystemClock.elapsedRealtime() - started) / 1000.0
        // Uses a 40 s cap; when a key is over it or already reported, its start time stays stored.
        if (key in reportedRTSPForCamera || latency > 40.0) return
        reportedRTSPForCamera += key
        val bundle = Bundle().apply {
            putString("device_model", device.model?.take(FIREBASE_MAX_LENGTH))
            putString("device_fw", device.firmwareVersion?.take(FIREBASE_MAX_LENGTH))
            putString("device_agent", device.agentVersion?.take(FIREBASE_MAX_LENGTH))
            putDouble("latency", latency)
            // Uses 0.4 s buckets up to 8.0: 1.05 s rounds up to 3 buckets and gives "1.2", while
            // 8.0 s or more gives "8.0+".
            putString("rtsp_latency_bucket", bucketLabel(latency, 0.4))
            putString("os_version", Build.VERSION.RELEASE)
            putString("app_version", "4.9.6")
            putString("country", Locale.getDefault().country.uppercase())
            putString("connection_type", getConnectionType())
        }
        analytics.logEvent("rtsp_latency", bundle)
        Timber.d("Logging rtsp latency event: (%s) %.1f".format(Locale.US, channel?.name ?: device.name, latency))
        rtspStartTimes.remove(key)
    }

    // Device id, followed by the channel number when a channel is given.
    private fun getRtspKey(
        device: Device,
        channel: com.norrazo.network.models.devices.Channel?
    ): String? {
        var key = device.deviceId ?: return null
        // A null channel, or a channel without a number, leaves the bare device id; device id
        // "cam" with channel 2 gives "cam2".
        channel?.number?.let { num -> key += num }
        return key
    }

    // Rounds up to the bucket size; everything from 20 buckets up shares one "+" label.
    private fun bucketLabel(value: Double, bucketSize: Double): String {
        val maxValue = bucketSize * 20
        // ceil rounds up, so 2.01 with size 1.0 gives 3.0, an exact 2.0 stays 2.0, and 0 gives
        // 0.0.
        val rounded = ceil(value / bucketSize) * bucketSize
        // The check uses the rounded value, so 19.5 with size 1.0 rounds to 20.0 and falls in
        // "20.0+".
        return if (rounded >= maxValue) {
            "%.1f+".format(Locale.US, maxValue)
        } else {
            "%.1f".format(Locale.US, rounded)
        }
    }

    /**
     * Wi-Fi wins when both transports are present; any other transport, no capabilities, or any
     * exception gives "none".
     */
    private fun getConnectionType(): String = try {
        val cm = NorraZoApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "none"
        val network = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(network) ?: return "none"
        when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "none"
        }
    } catch (e: Throwable) {
        "none"
    }
}
