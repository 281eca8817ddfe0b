/*
 * Singleton that registers the Apptentive SDK with the app's key and signature, pushes user
 * profile and device facts as custom person data, and sends named app events to Apptentive.engage.
 * Registration goes through initialize, which waits for a non-empty MainRepository.deviceList, or
 * initializeForSignUp, which registers unconditionally; both set the shared isInitialized flag.
 * The custom-data methods read SharedPreferenceUtils and the device list at call time. Every on*
 * method funnels into logEvent, and live-view success is reported once per device id.
 */
package com.norrazo.ui.main

import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveConfiguration

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.live.AspectRatio
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

import java.lang.ref.WeakReference

import timber.log.Timber

object ApptentiveRepository {

    /**
     * Checked only by initialize; initializeForSignUp ignores it, and setInitialized lets callers
     * overwrite it.
     */
    private var isInitialized = false
    fun isInitialized(): Boolean = isInitialized
    fun setInitialized(value: Boolean) {
        isInitialized = value
    }

    /**
     * Device P2P ids whose live view has already been reported; held in memory only, so it is
     * empty again after the process restarts.
     */
    private val liveViewSucceededDevices: MutableSet<String> by lazy {
        mutableSetOf<String>()
    }

    private var context = WeakReference(NorraZoApplication.context)

    fun initialize() {
        if (!isInitialized) {
            // With no devices, registration is skipped and isInitialized stays false, so a later
            // call tries again.
            if (MainRepository.deviceList.isNotEmpty()) {
                val key = NorraZoApplication.context.getString(R.string.apptentive_app_key)
                val signature = NorraZoApplication.context.getString(R.string.apptentive_app_signature)
                val config = ApptentiveConfiguration(key, signature)
                Apptentive.register(NorraZoApplication.application, config)
                isInitialized = true
            }
        }
    }

    /**
     * Skips both the device check and the isInitialized guard, so calling it after initialize
     * calls Apptentive.register a second time.
     */
    fun initializeForSignUp() {
        val key = NorraZoApplication.context.getString(R.string.apptentive_app_key)
        val signature = NorraZoApplication.context.getString(R.string.apptentive_app_signature)
        val config = ApptentiveConfiguration(key, signature)
        Apptentive.register(NorraZoApplication.application, config)
        isInitialized = true
    }

    /**
     * Returns nothing; it pushes email, name and custom attributes to Apptentive from stored
     * preferences and the current device list.
     */
    fun getCustomData() {
        Apptentive.setPersonEmail(SharedPreferenceUtils.getEmail())
        Apptentive.setPersonName(SharedPreferenceUtils.getName())

        Timber.d("getCustomData - signUpDate: " + SharedPreferenceUtils.getSignUpDate())
        Timber.d("getCustomData - subscription: " + SharedPreferenceUtils.getSubscription())
        Timber.d("getCustomData - boughtFromList: " + SharedPreferenceUtils.getBoughtFromList())

        Apptentive.addCustomPersonData("dateOfRegistration", SharedPreferenceUtils.getSignUpDate())

        // These flags come from DeviceTypes applied to MainRepository.deviceList as it is at this
        // moment.
        Apptentive.addCustomPersonData("hasCCTVSystem", DeviceTypes.hasCCTVSystem(MainRepository.deviceList))
        Apptentive.addCustomPersonData("hasCloudCCTVSystem", DeviceTypes.hasCloudCCTVSystem(MainRepository.deviceList))
        Apptentive.addCustomPersonData("hasIPCamera", DeviceTypes.hasIPCamera(MainRepository.deviceList))
        Apptentive.addCustomPersonData("hasBatteryCamera", DeviceTypes.hasBatteryCamera(MainRepository.deviceList))
        Apptentive.addCustomPersonData("hasSensor", DeviceTypes.hasSensor(MainRepository.deviceList))

        Apptentive.addCustomPersonData("currentSubscriptionPlan", SharedPreferenceUtils.getSubscription())

        Apptentive.addCustomPersonData("pairedModelList", SharedPreferenceUtils.getPairedModelList())
        Apptentive.addCustomPersonData("boughtFromList", SharedPreferenceUtils.getBoughtFromList())
        // A null subscription type is sent as NONE, the same value addPlusCustomData compares
        // against.
        Apptentive.addCustomPersonData("subscriptionType", SharedPreferenceUtils.getSubscriptionType() ?: "NONE")
        Apptentive.addCustomPersonData("subscriptionDuration", SharedPreferenceUtils.getSubscriptionDuration())
        Apptentive.addCustomPersonData("subscriptionSource", SharedPreferenceUtils.getSubscriptionSource())
        Apptentive.addCustomPersonData("deviceCount", SharedPreferenceUtils.getDeviceCount())
        Apptentive.addCustomPersonData("userId", SharedPreferenceUtils.getUserId())
        // True whenever the in-memory list is empty at call time, independent of the stored
        // deviceCount sent above.
        Apptentive.addCustomPersonData("NoPairedDevices", MainRepository.deviceList.isEmpty())
    }

    /**
     * Sets plus to true only when exactly one device is listed, its type is non-null and within
     * 200..799, and the stored subscription type equals NONE; e.g. one device of type 350 with
     * NONE gives true, while type 800, two devices or a null subscription type give false.
     */
    fun addPlusCustomData() {
        var addPlus = (MainRepository.deviceList.size == 1)
        if (addPlus) {
            for (item in MainRepository.deviceList) {
                // Only device types in the range 200..799 qualify
                val type = item.type
                if (type == null || type !in 200 until 800) {
                    addPlus = false
                    break
                }
            }

            if (addPlus) {
                // A null stored type fails this comparison, unlike getCustomData, which reports
                // null as NONE.
                addPlus = addPlus && (SharedPreferenceUtils.getSubscriptionType() == "NONE")
            }
        }
        Apptentive.addCustomPersonData("plus", addPlus)
    }

    fun onPairSucceeded() {
        logEvent("pairing-succeeded")
    }

    fun onPairFailed() {
        logEvent("pairing-failed")
    }

    fun onLiveViewViewed(deviceP2PId: String?) {
        // A null id returns without logging or recording anything.
        deviceP2PId ?: return
        // Only the first view per device id in this process emits live-video-viewed; later views
        // of that device are silent.
        if (!liveViewSucceededDevices.contains(deviceP2PId)) {
            liveViewSucceededDevices.add(deviceP2PId)
            logEvent("live-video-viewed")
        }
    }

    fun onLiveViewFailed() {
        logEvent("live-video-failed")
    }

    fun onLiveViewMatrix() {
        logEvent("live-view-matrix")
    }

    fun onRemotePlaybackMatrix() {
        logEvent("remote-playback-matrix")
    }

    fun onRecordedVideoViewed() {
        logEvent("recorded-video-viewed")
    }

    fun onSearchDayChangedBackwards() {
        logEvent("activity-day-changed-backwards")
    }

    fun onSearchDayChangedForwards() {
        logEvent("activity-day-changed-forwards")
    }

    fun onSearchDayChanged() {
        logEvent("activity-day-changed")
    }

    fun onVideoRecordStarted() {
        logEvent("video-record-started")
    }

    fun onVideoDownloaded() {
        logEvent("video-downloaded")
    }

    fun onVideoDownloadFailed() {
        logEvent("video-download-failed")
    }

    fun onSettingsChanged() {
        logEvent("settings-changed")
    }

    fun onDeviceRemoved() {
        logEvent("device-removed")
    }

    fun onSignIn() {
        logEvent("login")
    }

    fun onSignOut() {
        logEvent("logout")
    }

    fun onSubscriptionSucceeded() {
        logEvent("subscription-succeeded")
    }

    fun onShowNote() {
        logEvent("show_note")
    }

    fun onRegistrationSucceeded() {
        logEvent("registration-succeeded")
    }

    fun onRegistrationFailed() {
        logEvent("registration-failed")
    }

    fun onAspectRatioChanged(aspectRatio: AspectRatio) {
        // The when is used as a value, so it must cover every AspectRatio; a new enum constant
        // won't compile until it gets an event name.
        val event = when (aspectRatio) {
            AspectRatio.FULL_SCREEN -> "aspect-ratio-match"
            AspectRatio.ASPECT_4_3 -> "aspect-ratio-4-3"
            AspectRatio.ASPECT_16_9 -> "aspect-ratio-16-9"
            AspectRatio.ASPECT_1_1 -> "aspect-ratio-1-1"
        }
        logEvent(event)
    }

    /**
     * Common sink for all events: it logs locally, then engages. The callback only logs the
     * result, so callers never learn whether engagement succeeded.
     */
    private fun logEvent(event: String) {
        Timber.d("engageEvent: $event")
        Apptentive.engage(event) { result -> Timber.d("engageEvent Result: $result") }
    }
}
