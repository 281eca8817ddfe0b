/*
 * Keeps the app's settings and cached account, device and analytics values in four private
 * SharedPreferences files, "system", "account", "device" and "analytics", each opened lazily
 * through its provider object on first use. Most members are getter and setter pairs over one key;
 * per-device values append a p2pId to a base key, lists are joined with a separator or stored as
 * string sets, and objects go through Gson JSON or Base64-encoded Parcel bytes. The property block
 * at the end forwards to the functions, so both forms read and write the same keys with the same
 * defaults.
 */
package com.norrazo.utilities

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.preset.AnalogPreset
import com.norrazo.network.models.devices.preset.AnalogPresets
import com.norrazo.network.models.subscriptions.SubscriptionPromoResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.models.users.UserProfile
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveViewOption
import com.norrazo.ui.main.playback.PlaybackViewOption
import java.util.concurrent.TimeUnit
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Marshals the parcelable into Parcel bytes and stores them as one Base64 string under key. A null
 * parcelable writes a null string, which SharedPreferences treats as removing the key, so a later
 * getParcelable returns null. The Parcel is recycled as soon as its bytes are copied out, and
 * writeToParcel is called with flags 0.
 */
@OptIn(ExperimentalEncodingApi::class)
private fun <P : Parcelable> SharedPreferences.Editor.putParcelable(key: String, parcelable: P?) {
    if (parcelable == null) {
        this.putString(key, null)
    } else {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        putString(key, Base64.encode(bytes))
    }
}

/**
 * Reverses putParcelable: reads the Base64 string, finds the static CREATOR field of P by
 * reflection (reified P makes P::class.java available here), unmarshalls the bytes into a fresh
 * Parcel and builds the object from it. An absent key returns null at once; an exception in any
 * step, such as a missing CREATOR, bad Base64 or a failed read, is logged as a warning and the
 * result stays null.
 */
@OptIn(ExperimentalEncodingApi::class)
private inline fun <reified P : Parcelable> SharedPreferences.getParcelable(key: String): P? {
    val bytesStr = getString(key, null) ?: return null
    var parcelable: Parcelable? = null
    try {
        // Look up the CREATOR of the requested type by reflection
        val creator: Parcelable.Creator<*> =
            P::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>
        val bytes = Base64.decode(bytesStr)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end of the data, so without this rewind
        // createFromParcel would read nothing.
        parcel.setDataPosition(0)
        parcelable = creator.createFromParcel(parcel) as Parcelable
        parcel.recycle()
    } catch (e: Exception) {
        Timber.w(e)
    }
    // parcelable is still null here whenever a step in the try failed, so this returns null in
    // that case.
    return parcelable as P?
}

object SharedPreferenceUtils {
    /**
     * Keys for the "system" file, which clearAccount does not wipe.
     */
    private const val SPECIAL_BUILD = "special_build"
    private const val DEBUG_FILL_SIGN_UP_FORM = "debug_fill_sign_up_form"
    private const val CLOUD_MODE = "cloud_mode"

    /**
     * Public values, unlike the private keys around them; no function in this object reads them.
     */
    const val DEV_ENV = "dev"
    const val QA_ENV = "qa"
    const val PROD_STAGING_ENV = "prod_staging"
    const val PROD_ENV = "prod"
    /**
     * Each constant's string is the stored key name, not the constant name: this one is saved as
     * "push_token". Changing a string leaves values already saved under the old name unread.
     */
    private const val FCM_TOKEN = "push_token"
    private const val SHIELD_ENABLED = "shield_enabled"
    private const val PRO_MON_ENABLED = "pro_mon_enabled"
    private const val VIDEO_MON_ENABLED = "video_mon_enabled"
    private const val TURN_ON_LIGHT = "turn_on_light"
    private const val TURN_ON_SIREN = "turn_on_siren"
    private const val TURN_ON_ENFORCER = "turn_on_enforcer"
    private const val DONT_REMIND_UPGRADE = "dont_remind_upgrade"
    private const val DONT_REMIND_DOWNGRADE = "dont_remind_downgrade"
    private const val DONT_ASK_AGAIN_FULLSCREEN_INTENT = "dont_ask_again_fullscreen_intent"

    private const val IS_STORAGE_MERGED = "is_storage_merged"
    private const val SUPPORTED_PROMO_COUNTRIES = "supported_promo_countries"
    private const val SUPPORTED_RECORDER_SETTINGS = "supported_recorder_Settings"
    private const val BLE_DEVICE_BATTERY_LEVEL = "ble_device_battery_level"
    private const val BLE_DEVICE_HARDWARE_VERSION = "ble_device_hardware_version"
    private const val BLE_DEVICE_FIRMWARE_VERSION = "ble_device_firmware_version"
    private const val BLE_SHOW_DISCONNECTED_NOTIFICATION = "ble_show_disconnected_notification"
    private const val BLE_BUTTON_PRESSED = "ble_button_pressed"

    private const val APP_VERSION = "app_version"
    private const val ACCESS_TOKEN = "access_token"
    private const val REFRESH_TOKEN = "refresh_token"
    private const val TOKEN_EXPIRATION_TIME = "token_expiration_time"
    private const val TOKEN_EXPIRATION_TIME_RESET = "token_expiration_time_reset"
    private const val DEVICE_DETAILS = "device_details"

    private const val REMEMBER_ME = "remember_me"
    private const val LAST_SYNC_PROFILE = "last_sync_profile"
    private const val EMAIL = "email"
    private const val FIRST_NAME = "first_name"
    private const val LAST_NAME = "last_name"
    private const val PHONE = "phone"
    private const val ADDRESS = "address"
    private const val ALARM_CODE = "alarm_code"
    private const val ADDITIONAL_PROPERTY_DETAILS_ENTRY = "additional_property_details_entry"
    private const val ADDITIONAL_PROPERTY_DETAILS_PETS = "additional_property_details_pets"
    private const val ADDITIONAL_PROPERTY_DETAILS_HEALTH = "additional_property_details_health"
    private const val ADDITIONAL_PROPERTY_DETAILS_OTHER = "additional_property_details_other"
    private const val IS_MFA_ENABLED = "is_mfa_enabled"
    private const val STAY_IN_TOUCH_WITH_SWANN = "stay_in_touch_with_swann"
    private const val SIGN_UP_DATE = "sign_up_date"
    private const val SUBSCRIPTION = "subscription"
    private const val SYSTEM = "system"
    private const val ACCOUNT = "account"
    private const val PAIRED_MODEL_LIST = "paired_model_list"
    private const val BOUGHT_FROM_LIST = "bought_from_list"
    private const val IS_DESCENDING = "is_ascending"
    private const val FILTER_DEVICE_EXPANDED = "filter_device_expanded"
    private const val FILTER_ALERT_EXPANDED = "filter_alert_expanded"
    private const val FILTER_TIME_EXPANDED = "filter_time_expanded"
    private const val LIVE_VIEW_DEVICE_ORDER = "live_view_device_order"
    private const val LIVE_VIEW_SHOW_DEVICE = "live_view_show_device"
    private const val LIVE_VIEW_HIDE_OFFLINE_CHANNELS = "live_view_hide_offline_channels"
    private const val FULL_SCREEN_RS_LIVE_HD = "full_screen_rs_live_hd"
    private const val PLAYBACK_RS_HD = "playback_rs_hd"
    private const val RS_AUTO_PLAY_PLAYBACK_STREAM = "rs_auto_play_playback"
    private const val LIVE_VIEW_AUTOMATICALLY_PLAY_DEVICE = "live_view_automatically_play_device"
    private const val LIVE_VIEW_AUTOMATICALLY_PLAY_DEVICE_LIST = "live_view_automatically_play_device_list"
    private const val LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE = "live_view_automatically_wake_device"
    private const val LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE_LIST = "live_view_automatically_wake_device_list"
    private const val LIVE_VIEW_VIDEO_SIZE = "live_view_video_size"
    private const val LIVE_VIEW_VIDEO_QUALITY = "live_view_video_quality"
    private const val LIVE_VIEW_LENS_CORRECTION = "live_view_lens_correction"
    private const val WIFI_SSID = "wifi_ssid"
    private const val WIFI_PASSWORD = "wifi_password"
    private const val DEVICE_RATED = "device_rated"
    private const val DEVICE = "device"

    private const val FIRST_CONNECTED_DEVICE = "first_connected_device"
    private const val NOTIFICATION_SHOW_DEVICE = "notification_show_device"
    private const val NOTIFICATION_REGISTERED_RAYSHARP = "notification_registered_raysharp"
    private const val NOTIFICATION_STATUS = "notification_status"
    private const val AUTHORISED_DROPBOX = "autherised_dropbox"
    private const val EXPAND_VIEW_BY_NOTIFICATION = "expand_view_by_notifcation"
    private const val EXPAND_DVR_BY_NOTIFICATION = "expand_dvr_by_notifcation"
    private const val MFA_CONSENT = "mfa_consent"
    /**
     * Still read and written by getIsListView and setIsListView; the live view option is stored
     * separately under LIVE_VIEW_OPTION and neither key updates the other.
     */
    @Deprecated("Use Live View Option")
    private const val IS_LIST_VIEW = "is_list_view"
    private const val LIVE_VIEW_OPTION = "live_view_option"
    private const val PLAYBACK_VIEW_OPTION = "playback_view_option"
    private const val XM_SESSION_TOKEN = "xm_session_token"
    private const val RS_PLAYBACK_STREAM_TYPE = "rs_playback_stream_type"
    private const val RS_LIVEVIEW_STREAM_TYPE = "rs_liveview_stream_type"
    private const val XM_LIVEVIEW_STREAM_TYPE = "xm_liveview_stream_type"

    private const val INCOMPLETE_PLAYBACK_DATE = "incomplete_playback_date"
    private const val INCOMPLETE_ACTIVITY_DATE = "incomplete_activity_date"
    private const val COMPLETED_ACTIVITY_DATE = "completed_activity_date"

    private const val ANALOG_PRESETS = "analog_presets"
    private const val ANALOG_SPEED = "analog_speed"

    private const val SHOW_MODES_GUIDE = "show_modes_guide"
    private const val SHOW_MODES_SETTINGS_TIP = "show_modes_settings_tip"
    private const val VIDEO_RATIO = "video_ratio"
    private const val SHOW_SETTINGS_OVER_WRITTEN_BY_MODES = "show_settings_over_written_by_modes"
    private const val ACTIVE_MODE = "active_mode"
    private const val IS_LIVE_VIEW_MODE_SET = "is_live_view_mode_set"
    private const val IS_LIVE_FROM_NOTIFICATION = "is_live_from_notification"
    private const val SHOW_RECORDING_STORAGE_UPDATE_11 = "show_recording_storage_update_11"

    private const val USER_ID = "user_id"
    private const val IGNORE_RS_DATES = "ignore_rs_dates"
    private const val LAST_ACTIVITIES_QUERY = "last_activities_query"
    private const val LAST_RS_DVR_UPDATE_CHECK = "last_rs_dvr_update_check"
    private const val CAN_PERFORM_OTA_CHECK = "can_perform_ota_check"

    private const val APPTENTIVE_SUBSCRIPTION_REPORT = "apptentive_subscription_report"

    private const val IS_RETRY_WITHOUT_VIDEO_COMPOSER = "is_retry_without_video_composer"

    private const val PLAYBACK_SPEED = "playback_speed"

    private const val PROMO_WHITELIST = "promo_whitelist"
    private const val NEXT_TIMEZONE_MISMATCH_DIALOG = "next_timezone_mismatch_dialog"

    private const val SUBSCRIPTION_TYPE = "subscription_type"
    private const val SUBSCRIPTION_DURATION = "subscription_duration"
    private const val SUBSCRIPTION_SOURCE = "subscription_source"
    private const val SUBSCRIPTION_EXTRA_DEVICE_ID = "subscription_extra_device_id"
    private const val DEVICE_COUNT = "device_count"

    private const val CHANNEL_CAPABILITIES_SCHEMA_APP_VERSION = "channel_capabilities_schema_app_version"
    private const val CAPABILITIES_SCHEMA_APP_VERSION = "capabilities_schema_app_version"
    private const val FREE_TRIAL_PROMOTION = "free_trial_promotion"
    private const val FREE_TRIAL_PROMOTION_DATA = "free_trial_promotion_data"
    private const val FREE_TRIAL_PROMOTION_EXPIRED_SHOWN = "free_trial_promotion_expired_shown"

    private const val PLAYBACK_SHOW_HINT_1 = "playback_show_hint_1"
    private const val LIVE_SHOW_HINT_1 = "live_show_hint_1"

    private const val PROFMON_SETUP_COMPLETE = "profmon_setup_complete"
    private const val COGNITO_ENABLED = "cognito_enabled"
    private const val HIDE_CANCEL_SUBSCRIPTION = "hide_cancel_subscription"
    private const val CHECK_VPN_NEVER_SHOW_AGAIN = "check_vpn_never_show_again"

    /**
     * Separator for lists saved as one string, the device order and the promo whitelist; every
     * element is followed by it, and an element that itself contains these characters would be
     * split apart on read.
     */
    private const val ARRAY_SPLITTER = "!@#"

    private const val MOTION_MASK_TUTORIAL_SHOWN = "motion_mask_tutorial_shown"
    private const val SHOW_OFFLINE_NOTIFICATIONS = "show_offline_notifications"
    private const val SUBSCRIPTION_RESPONSE = "subscription_response"
    private const val SHOW_PET_MINDER_INFO = "show_pet_minder_info"
    private const val SHOW_SHIELD_INFO = "show_shield_info"
    private const val SHOW_NOTIFY_ME_WHEN_INFO = "show_notify_me_when_info"
    private const val PAUSE_MODE_AVAILABLE = "pause_mode_available"
    private const val PAUSE_MODE_ENABLED_VIA_CLOUD = "pause_mode_enabled_via_cloud"
    private const val APP_STORE_COUNTRY = "app_store_country"

    private const val ANALYTICS = "analytics"
    private const val PLAYBACK_VIEW_COUNTER = "playback_view_counter"
    private const val LIVE_VIEW_COUNTER = "live_view_counter"
    private const val HAS_SHOWN_RATING_DIALOG = "has_shown_rating_dialog"

    private const val OPT_OUT_NOTICE_CLOUD_FLAG = "opt_out_notice_cloud_flag"
    private const val OPT_OUT_NOTICE_LAST_CHECK = "opt_out_notice_last_check"
    private const val OPT_OUT_NOTICE_SHOWN_BEFORE = "opt_out_notice_shown_before"
    private const val SHOW_SHIELD_TIP = "show_shield_tip"

    /**
     * Each file is opened on first access through its provider, which calls getSharedPreferences
     * on NorraZoApplication.context, so that context must be set before any function here runs.
     * lazy's default synchronized mode lets only one thread perform the first open.
     */
    private val systemSharedPreferences: SharedPreferences by lazy { SystemSharedPreferenceProvider() }
    private val accountSharedPreferences: SharedPreferences by lazy { AccountSharedPreferenceProvider() }
    private val deviceSharedPreferences: SharedPreferences by lazy { DeviceSharedPreferenceProvider() }
    private val analyticsSharedPreferences: SharedPreferences by lazy { AnalyticsSharedPreferenceProvider() }

    /**
     * No default is given, so this is null until setCloudMode has run.
     */
    fun getCloudMode(): String? {
        return systemSharedPreferences.getString(CLOUD_MODE, null)
    }

    fun setCloudMode(cloudMode: String) {
        systemSharedPreferences.edit().putString(CLOUD_MODE, cloudMode).apply()
    }

    fun isStorageMerged(): Boolean {
        return systemSharedPreferences.getBoolean(IS_STORAGE_MERGED, false)
    }

    fun setStorageMerged(status: Boolean) {
        systemSharedPreferences.edit().putBoolean(IS_STORAGE_MERGED, status).apply()
    }

    fun isFillSignUpForm(): Boolean {
        return systemSharedPreferences.getBoolean(DEBUG_FILL_SIGN_UP_FORM, false)
    }

    fun setFillSignUpForm(fill: Boolean) {
        systemSharedPreferences.edit().putBoolean(DEBUG_FILL_SIGN_UP_FORM, fill).apply()
    }

    fun isSpecialBuild(): Boolean {
        return systemSharedPreferences.getBoolean(SPECIAL_BUILD, false)
    }

    fun setSpecialBuild() {}

    fun clearSpecialBuild() {}

    /**
     * The upgrade and downgrade reminders are one-way flags: their setters only write true and no
     * function here resets them, and they live in the system file, so clearAccount keeps them.
     */
    fun dontRemindUpgrade(): Boolean {
        return systemSharedPreferences.getBoolean(DONT_REMIND_UPGRADE, false)
    }

    fun setDontRemindUpgrade() {
        systemSharedPreferences.edit().putBoolean(DONT_REMIND_UPGRADE, true).apply()
    }

    fun dontRemindDowngrade(): Boolean {
        return systemSharedPreferences.getBoolean(DONT_REMIND_DOWNGRADE, false)
    }

    fun setDontRemindDowngrade() {
        systemSharedPreferences.edit().putBoolean(DONT_REMIND_DOWNGRADE, true).apply()
    }

    /**
     * Removes every key in the account file, including tokens, profile fields, per-device settings
     * and stored dates, using commit, so the wipe is on disk when this returns. The system, device
     * and analytics files are untouched; clearDevice and clearAnalyticsSharedPreferences empty
     * those.
     */
    fun clearAccount() {
        accountSharedPreferences.edit().clear().commit()
    }

    /**
     * Returns -1 until setAppVersion runs, and after that the fixed number it writes; the nullable
     * return type never carries null here.
     */
    fun getAppVersion(): Int? {
        return accountSharedPreferences.getInt(APP_VERSION, -1)
    }

    fun setAppVersion() {
        accountSharedPreferences.edit().putInt(APP_VERSION, 799).apply()
    }

    /**
     * setAccessToken and clearAccessToken use commit, so the token change is on disk before they
     * return, while the refresh token and expiry are written with apply.
     */
    fun getAccessToken(): String? {
        return accountSharedPreferences.getString(ACCESS_TOKEN, null)
    }

    fun setAccessToken(accessToken: String) {
        accountSharedPreferences.edit().putString(ACCESS_TOKEN, accessToken).commit()
    }

    fun clearAccessToken() {
        accountSharedPreferences.edit().remove(ACCESS_TOKEN).commit()
    }

    fun getRefreshToken(): String? {
        return accountSharedPreferences.getString(REFRESH_TOKEN, null)
    }

    /**
     * A null token is ignored rather than removing the stored one, so the previous refresh token
     * stays in place.
     */
    fun setRefreshToken(refreshToken: String?) {
        if (refreshToken == null) return
        accountSharedPreferences.edit().putString(REFRESH_TOKEN, refreshToken).apply()
    }

    /**
     * TOKEN_EXPIRATION_TIME_RESET defaults to true, so the first read on a fresh file or after
     * clearAccount returns 0 and flips the flag to false without looking at the stored time; later
     * reads return the stored time, 0 if none. Example: after clearAccount and then
     * setTokenExpirationTime, the next read still gives 0 and only the one after that gives the
     * converted time.
     */
    fun getTokenExpirationTime(): Long {
        if (accountSharedPreferences.getBoolean(TOKEN_EXPIRATION_TIME_RESET, true)) {
            val editor = accountSharedPreferences.edit()
            editor.putBoolean(TOKEN_EXPIRATION_TIME_RESET, false)
            editor.apply()
            return 0L
        }
        return accountSharedPreferences.getLong(TOKEN_EXPIRATION_TIME, 0L)
    }

    /**
     * A null string, or one for which Utils.convertDateToLong returns null, leaves the stored
     * expiry unchanged.
     */
    fun setTokenExpirationTime(timeString: String?) {
        if (timeString == null) return
        val convertedTime = Utils.convertDateToLong(timeString)

        if (convertedTime != null) {
            Timber.d("convertedTime: $convertedTime")
            accountSharedPreferences.edit().putLong(TOKEN_EXPIRATION_TIME, convertedTime).apply()
        }
    }

    /**
     * Gson returns null for a null JSON string, so an absent key gives null; malformed stored JSON
     * throws and is caught into null as well.
     */
    fun getDeviceDetails(): DeviceDetails? {
        return try {
            Gson().fromJson(accountSharedPreferences.getString(DEVICE_DETAILS, null), DeviceDetails::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Written with commit, so the JSON is on disk before this returns; clearDeviceDetails removes
     * it the same way.
     */
    fun setDeviceDetails(deviceDetails: DeviceDetails) {
        accountSharedPreferences.edit().putString(DEVICE_DETAILS, Gson().toJson(deviceDetails)).commit()
    }

    fun clearDeviceDetails() {
        accountSharedPreferences.edit().remove(DEVICE_DETAILS).commit()
    }

    fun getRememberMe(): Boolean {
        return accountSharedPreferences.getBoolean(REMEMBER_ME, false)
    }

    fun setRememberMe(rememberMe: Boolean) {
        accountSharedPreferences.edit().putBoolean(REMEMBER_ME, rememberMe).apply()
    }

    /**
     * The email is only written when the profile has an entry whose isPrimary() is true and whose
     * value is non-null; otherwise the stored email stays. Every other field is written on each
     * call, so a null profile or null field stores null, which removes that key and makes its
     * getter fall back to an empty string. The address is the first entry's address1, or that
     * entry's country when address1 is null. The stay-in-touch flag becomes true only for the
     * exact string "true".
     */
    fun setUserProfile(user: UserProfile?) {
        Timber.d("setUserProfile: $user")
        if (user != null) {
            user.email?.let { emails ->
                emails.find { email -> email.isPrimary() }?.let { email ->
                    email.value?.let { setEmail(it) }
                }
            }
        }
        accountSharedPreferences.edit()
            .putString(FIRST_NAME, user?.firstName)
            .putString(LAST_NAME, user?.lastName)
            .putString(PHONE, user?.phone)
            .putString(SIGN_UP_DATE, user?.signupDate)
            .putString(USER_ID, user?.uid)
            .putString(ALARM_CODE, user?.alarmCode)
            .putString(ADDITIONAL_PROPERTY_DETAILS_ENTRY, user?.additionalPropertyDetails?.entry)
            .putString(ADDITIONAL_PROPERTY_DETAILS_PETS, user?.additionalPropertyDetails?.pets)
            .putString(ADDITIONAL_PROPERTY_DETAILS_HEALTH, user?.additionalPropertyDetails?.health)
            .putString(ADDITIONAL_PROPERTY_DETAILS_OTHER, user?.additionalPropertyDetails?.other)
            .putString(ADDRESS, user?.addresses?.firstOrNull()?.address1
                ?: user?.addresses?.firstOrNull()?.country)
            .putString(MFA_CONSENT, user?.customFields?.mFAConsent)
            .putBoolean(STAY_IN_TOUCH_WITH_SWANN, user?.customFields?.stayInTouchWithSwann == "true")
            .apply()
    }

    /**
     * Epoch milliseconds of the last setLastSyncUserProfile call, and 0 when it has never run or
     * after clearLastSyncUserProfile or clearAccount.
     */
    fun getLastSyncUserProfile(): Long {
        return accountSharedPreferences.getLong(LAST_SYNC_PROFILE, 0)
    }

    fun setLastSyncUserProfile() {
        accountSharedPreferences.edit().putLong(LAST_SYNC_PROFILE, System.currentTimeMillis()).apply()
    }

    fun clearLastSyncUserProfile() {
        accountSharedPreferences.edit().remove(LAST_SYNC_PROFILE).apply()
    }

    fun getEmail(): String? {
        return accountSharedPreferences.getString(EMAIL, null)
    }

    fun setEmail(email: String) {
        accountSharedPreferences.edit().putString(EMAIL, email).apply()
    }

    fun getFirstName(): String {
        return accountSharedPreferences.getString(FIRST_NAME, "") ?: ""
    }

    fun getLastName(): String {
        return accountSharedPreferences.getString(LAST_NAME, "") ?: ""
    }

    fun getPhone(): String {
        return accountSharedPreferences.getString(PHONE, "") ?: ""
    }

    fun setPhone(phone: String) {
        return accountSharedPreferences.edit().putString(PHONE, phone).apply()
    }

    fun getAlarmCode(): String {
        return accountSharedPreferences.getString(ALARM_CODE, "") ?: ""
    }

    fun getEntryDetails(): String {
        return accountSharedPreferences.getString(ADDITIONAL_PROPERTY_DETAILS_ENTRY, "") ?: ""
    }

    fun getPetsDetails(): String {
        return accountSharedPreferences.getString(ADDITIONAL_PROPERTY_DETAILS_PETS, "") ?: ""
    }

    fun getHealthDetails(): String {
        return accountSharedPreferences.getString(ADDITIONAL_PROPERTY_DETAILS_HEALTH, "") ?: ""
    }

    fun getOtherDetails(): String {
        return accountSharedPreferences.getString(ADDITIONAL_PROPERTY_DETAILS_OTHER, "") ?: ""
    }

    /**
     * Joined with a single space even when a part is empty, so with no names stored the result is
     * one space.
     */
    fun getName(): String {
        return "${getFirstName()} ${getLastName()}"
    }

    fun getAddress(): String {
        return accountSharedPreferences.getString(ADDRESS, "") ?: ""
    }

    /**
     * Null is ignored so the stored address is kept; commit writes a new address to disk before
     * returning.
     */
    fun setAddress(address: String?) {
        if (address == null) return
        accountSharedPreferences.edit().putString(ADDRESS, address).commit()
    }

    fun isMFAEnabled(): Boolean {
        return accountSharedPreferences.getBoolean(IS_MFA_ENABLED, false)
    }

    fun setMFAEnabled(isMFAEnabled: Boolean) {
        accountSharedPreferences.edit().putBoolean(IS_MFA_ENABLED, isMFAEnabled).apply()
    }

    fun isStayInTouchWithSwann(): Boolean {
        return accountSharedPreferences.getBoolean(STAY_IN_TOUCH_WITH_SWANN, false)
    }

    fun setStayInTouchWithSwann(isTouch: Boolean) {
        accountSharedPreferences.edit().putBoolean(STAY_IN_TOUCH_WITH_SWANN, isTouch).apply()
    }

    fun getSignUpDate(): String? {
        return accountSharedPreferences.getString(SIGN_UP_DATE, null)
    }

    fun getSubscription(): String? {
        return accountSharedPreferences.getString(SUBSCRIPTION, null)
    }

    /**
     * Replaces the whole stored set: a null or empty list stores an empty set, and devices whose
     * getModel() is null are skipped. Equal model strings collapse in the set, so two devices of
     * the same model give one entry.
     */
    fun setPairedModelList(pairedModelList: List<Device>?) {
        val modelSet = mutableSetOf<String>()
        pairedModelList?.forEach { device ->
            device.getModel()?.let { modelSet.add(it) }
        }
        accountSharedPreferences.edit().putStringSet(PAIRED_MODEL_LIST, modelSet).apply()
    }

    /**
     * Returns null for a null receiver. Being declared inside this object, it can only be called
     * where SharedPreferenceUtils is the receiver in scope.
     */
    fun Device?.getModel(): String? {
        return if (this != null) {
            when (type) {
                // Devices of type 11 report a fixed model name
                DeviceTypes.BLE_BUTTON -> "SWIFI-ACTIVE"
                else -> model
            }
        } else {
            null
        }
    }

    /**
     * Comma-joined in the stored set's iteration order, which need not match the order of the list
     * that was saved; null when never stored, and an empty string for an empty set.
     */
    fun getPairedModelList(): String? {
        return accountSharedPreferences.getStringSet(PAIRED_MODEL_LIST, null)?.joinToString(",")
    }

    /**
     * Adds one string to the stored set and keeps earlier entries; a repeated string adds nothing.
     * The copy into a new mutable set is needed because the set returned by getStringSet must not
     * be modified.
     */
    fun setBoughtFromList(boughtFromList: String) {
        val boughtFromListString = accountSharedPreferences.getStringSet(BOUGHT_FROM_LIST, null)
        val boughtFromString = boughtFromListString?.toMutableSet() ?: mutableSetOf()
        boughtFromString.add(boughtFromList)
        accountSharedPreferences.edit().putStringSet(BOUGHT_FROM_LIST, boughtFromString).apply()
    }

    fun getBoughtFromList(): Set<String>? {
        return accountSharedPreferences.getStringSet(BOUGHT_FROM_LIST, null)
    }

    fun isDescending(): Boolean {
        return accountSharedPreferences.getBoolean(IS_DESCENDING, true)
    }

    fun setIsDescending(isDescending: Boolean) {
        accountSharedPreferences.edit().putBoolean(IS_DESCENDING, isDescending).apply()
    }

    /**
     * Triple order is device, alert, time, matching the parameter order of
     * setFilterDeviceExpanded; each part defaults to true.
     */
    fun getFilterExpanded(): Triple<Boolean, Boolean, Boolean> {
        return Triple(
            accountSharedPreferences.getBoolean(FILTER_DEVICE_EXPANDED, true),
            accountSharedPreferences.getBoolean(FILTER_ALERT_EXPANDED, true),
            accountSharedPreferences.getBoolean(FILTER_TIME_EXPANDED, true)
        )
    }

    fun setFilterDeviceExpanded(deviceExpanded: Boolean, alertExpanded: Boolean, timeExpanded: Boolean) {
        accountSharedPreferences.edit()
            .putBoolean(FILTER_DEVICE_EXPANDED, deviceExpanded)
            .putBoolean(FILTER_ALERT_EXPANDED, alertExpanded)
            .putBoolean(FILTER_TIME_EXPANDED, timeExpanded)
            .apply()
    }

    /**
     * setDeviceOrder ends every id with the separator, so splitting leaves a trailing empty
     * element: ids a and b are stored as a!@#b!@# and read back as [a, b, ""]. With nothing
     * stored, the default empty string splits to a single empty element, so this does not return
     * null.
     */
    fun getDeviceOrder(): List<String>? {
        val result = accountSharedPreferences.getString(LIVE_VIEW_DEVICE_ORDER, "")
        return result?.split(ARRAY_SPLITTER)
    }

    /**
     * Written with commit, so the new order is on disk before this returns; an empty list stores
     * an empty string.
     */
    fun setDeviceOrder(deviceIdOrderList: List<String>) {
        val savedString = StringBuilder()
        deviceIdOrderList.forEach {
            savedString.append(it).append(ARRAY_SPLITTER)
        }
        accountSharedPreferences.edit().putString(LIVE_VIEW_DEVICE_ORDER, savedString.toString()).commit()
    }

    /**
     * Per-device keys are the base key followed by the p2pId, e.g. id ABC gives
     * live_view_show_deviceABC. A null id returns the default without reading, and the matching
     * setter ignores it.
     */
    fun getShowDevice(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return accountSharedPreferences.getBoolean(LIVE_VIEW_SHOW_DEVICE + p2pId, true)
    }

    fun setShowDevice(p2pId: String?, showDevice: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(LIVE_VIEW_SHOW_DEVICE + p2pId, showDevice).apply()
    }

    fun getHideOfflineChannels(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return accountSharedPreferences.getBoolean(LIVE_VIEW_HIDE_OFFLINE_CHANNELS + p2pId, true)
    }

    fun setHideOfflineChannels(p2pId: String?, hideOfflineChannels: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(LIVE_VIEW_HIDE_OFFLINE_CHANNELS + p2pId, hideOfflineChannels).apply()
    }

    /**
     * Unlike the functions above, a null p2pId is not rejected: string concatenation appends the
     * text null, so every null-id call shares the key full_screen_rs_live_hdnull. The setter
     * behaves the same way.
     */
    fun getFullScreenLiveHD(p2pId: String?): Boolean {
        return accountSharedPreferences.getBoolean(FULL_SCREEN_RS_LIVE_HD + p2pId, false)
    }

    fun setFullScreenLiveHD(enabled: Boolean, p2pId: String?) {
        accountSharedPreferences.edit().putBoolean(FULL_SCREEN_RS_LIVE_HD + p2pId, enabled).apply()
    }

    fun getPlaybackRSHD(): Boolean {
        return accountSharedPreferences.getBoolean(PLAYBACK_RS_HD, false)
    }

    fun setPlaybackRSHD(enabled: Boolean) {
        accountSharedPreferences.edit().putBoolean(PLAYBACK_RS_HD, enabled).apply()
    }

    /**
     * Always false; no key is read for it.
     */
    fun getAutoDVRPlayback(): Boolean {
        return false
    }

    /**
     * A null id gives false, while a known id with no stored value gives true.
     */
    fun getAutomaticallyPlay(p2pId: String?): Boolean {
        if (p2pId == null) return false
        return accountSharedPreferences.getBoolean(LIVE_VIEW_AUTOMATICALLY_PLAY_DEVICE + p2pId, true)
    }

    fun setAutomaticallyPlay(p2pId: String?, play: Boolean) {
        if (p2pId == null) return
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(LIVE_VIEW_AUTOMATICALLY_PLAY_DEVICE + p2pId, play)
        editor.apply()
    }

    /**
     * Each read also syncs the id into the wake list: the stored flag, default true, is passed to
     * updateAutomaticallyWakeDeviceList, so reading an id that was never set adds it to the list.
     * The flag is read twice, once for the sync and once for the result.
     */
    fun getAutomaticallyWakeDevice(p2pId: String?): Boolean {
        if (p2pId == null) return false
        updateAutomaticallyWakeDeviceList(
            p2pId,
            accountSharedPreferences.getBoolean(LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE + p2pId, true)
        )
        return accountSharedPreferences.getBoolean(LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE + p2pId, true)
    }

    /**
     * Writes the per-id flag and then the list, as two separate apply calls, so the flag and the
     * list agree after both.
     */
    fun setAutomaticallyWakeDevice(p2pId: String?, wake: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE + p2pId, wake)
            .apply()
        updateAutomaticallyWakeDeviceList(p2pId, wake)
    }

    /**
     * Null until an id has been synced in; the order is the stored set's iteration order, not the
     * order ids were added.
     */
    fun getAutomaticallyWakeDeviceList(): List<String>? {
        return accountSharedPreferences.getStringSet(LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE_LIST, null)?.toMutableList()
    }

    /**
     * Adds the id when wake is true and it is missing, removes it when wake is false and it is
     * present, and otherwise leaves the contents alone, but the set is written back on every call.
     * Example: with {A} stored, update(B, true) stores {A, B}; then update(A, false) stores {B}.
     */
    private fun updateAutomaticallyWakeDeviceList(p2pId: String?, wake: Boolean) {
        if (p2pId == null) return
        val list = getAutomaticallyWakeDeviceList()?.toMutableList() ?: mutableListOf()
        if (!list.contains(p2pId) && wake) {
            list.add(p2pId)
        } else if (list.contains(p2pId) && !wake) {
            list.remove(p2pId)
        }
        accountSharedPreferences.edit().putStringSet(LIVE_VIEW_AUTOMATICALLY_WAKE_DEVICE_LIST, list.toSet())
            .apply()
    }

    /**
     * For a null id these per-device view settings return true, the same as an id with nothing
     * stored.
     */
    fun isVideoSizeLarge(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return accountSharedPreferences.getBoolean(LIVE_VIEW_VIDEO_SIZE + p2pId, true)
    }

    fun setVideoSize(p2pId: String?, isLarge: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(LIVE_VIEW_VIDEO_SIZE + p2pId, isLarge).apply()
    }

    fun isVideoQualityLow(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return accountSharedPreferences.getBoolean(LIVE_VIEW_VIDEO_QUALITY + p2pId, true)
    }

    fun setVideoQuality(p2pId: String?, isLow: Boolean) {
        if (p2pId == null) return
        return accountSharedPreferences.edit().putBoolean(LIVE_VIEW_VIDEO_QUALITY + p2pId, isLow).apply()
    }

    fun isLensCorrectionEnabled(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return accountSharedPreferences.getBoolean(LIVE_VIEW_LENS_CORRECTION + p2pId, true)
    }

    fun setLensCorrection(p2pId: String?, enabled: Boolean) {
        if (p2pId == null) return
        return accountSharedPreferences.edit().putBoolean(LIVE_VIEW_LENS_CORRECTION + p2pId, enabled).apply()
    }

    /**
     * The pair is (ssid, password); unset values come back as empty strings rather than null.
     */
    fun getWifiCredentials(): Pair<String?, String?> {
        return Pair(
            accountSharedPreferences.getString(WIFI_SSID, ""),
            accountSharedPreferences.getString(WIFI_PASSWORD, "")
        )
    }

    fun setWifiCredentials(ssid: String, password: String) {
        accountSharedPreferences.edit()
            .putString(WIFI_SSID, ssid)
            .putString(WIFI_PASSWORD, password)
            .apply()
    }

    /**
     * Removes both keys in one edit, so the ssid and password are cleared together.
     */
    fun clearWifiCredentials() {
        accountSharedPreferences.edit()
            .remove(WIFI_SSID)
            .remove(WIFI_PASSWORD)
            .apply()
    }

    /**
     * Empties the device file, which holds the rated flags, turn-on values, session tokens and
     * pause-mode availability, using apply; per-device keys in the account file are untouched.
     */
    fun clearDevice() {
        deviceSharedPreferences.edit().clear().apply()
    }

    /**
     * A null id counts as already rated and returns true; a known id that was never rated gives
     * false.
     */
    fun hasRatedDevice(p2pId: String?): Boolean {
        if (p2pId == null) return true
        return deviceSharedPreferences.getBoolean(DEVICE_RATED + p2pId, false)
    }

    fun setRatedDevice(p2pId: String?) {
        if (p2pId == null) return
        deviceSharedPreferences.edit().putBoolean(DEVICE_RATED + p2pId, true).apply()
    }

    fun getTurnOnLightDevice(): String? {
        return deviceSharedPreferences.getString(TURN_ON_LIGHT, null)
    }

    /**
     * A null value removes the key, the same as clearTurnOnLightDevice; the siren and enforcer
     * setters below work alike.
     */
    fun setTurnOnLightDevice(devices: String?) {
        deviceSharedPreferences.edit().putString(TURN_ON_LIGHT, devices).apply()
    }

    fun clearTurnOnLightDevice() {
        deviceSharedPreferences.edit().remove(TURN_ON_LIGHT).apply()
    }

    fun getTurnOnSirenDevice(): String? {
        return deviceSharedPreferences.getString(TURN_ON_SIREN, null)
    }

    fun setTurnOnSirenDevice(devices: String?) {
        deviceSharedPreferences.edit().putString(TURN_ON_SIREN, devices).apply()
    }

    fun clearTurnOnSirenDevice() {
        deviceSharedPreferences.edit().remove(TURN_ON_SIREN).apply()
    }

    fun getTurnOnEnforcerDevice(): String? {
        return deviceSharedPreferences.getString(TURN_ON_ENFORCER, null)
    }

    fun setTurnOnEnforcerDevice(devices: String?) {
        deviceSharedPreferences.edit().putString(TURN_ON_ENFORCER, devices).apply()
    }

    fun clearTurnOnEnforcerDevice() {
        deviceSharedPreferences.edit().remove(TURN_ON_ENFORCER).apply()
    }

    /**
     * For an id with no stored flag while an access token exists, this stores true and returns
     * true, so the first lookup after sign-in fills the flag in. With no token and no flag, the
     * default is whether MainRepository.getDevice finds the id. getDevice is called once for the
     * log line and again for that default.
     */
    fun getShowNotification(p2pId: String?): Boolean {
        if (p2pId == null) return false
        val device = MainRepository.getDevice(p2pId)
        Timber.d("getShowNotification: $p2pId: ${device?.name}")
        if (!accountSharedPreferences.contains(NOTIFICATION_SHOW_DEVICE + p2pId) && getAccessToken() != null) {
            setShowNotification(p2pId, true)
            return true
        }

        return accountSharedPreferences.getBoolean(NOTIFICATION_SHOW_DEVICE + p2pId, MainRepository.getDevice(p2pId) != null)
    }

    @JvmStatic
    fun setShowNotification(p2pId: String?, showNotification: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(NOTIFICATION_SHOW_DEVICE + p2pId, showNotification).apply()
    }

    fun clearShowNotification(p2pId: String?) {
        if (p2pId == null) return
        accountSharedPreferences.edit().remove(NOTIFICATION_SHOW_DEVICE + p2pId).apply()
    }

    /**
     * Per-id flag; false for a null id or one never registered.
     */
    fun getRegisteredPushRSDevices(p2pId: String?): Boolean {
        if (p2pId == null) return false
        return accountSharedPreferences.getBoolean(NOTIFICATION_REGISTERED_RAYSHARP + p2pId, false)
    }

    fun setRegisteredPushRSDevices(p2pId: String?, status: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(NOTIFICATION_REGISTERED_RAYSHARP + p2pId, status).apply()
    }

    /**
     * True for an id with nothing stored and false for a null id; clearFirstConnectedDevices
     * removes the key, so that id reads true again.
     */
    @JvmStatic
    fun getFirstConnectedDevices(p2pId: String?): Boolean {
        if (p2pId == null) return false
        return accountSharedPreferences.getBoolean(FIRST_CONNECTED_DEVICE + p2pId, true)
    }

    fun clearFirstConnectedDevices(p2pId: String?) {
        if (p2pId == null) return
        accountSharedPreferences.edit().remove(FIRST_CONNECTED_DEVICE + p2pId).apply()
    }

    @JvmStatic
    fun setFirstConnectedDevices(p2pId: String?, status: Boolean) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putBoolean(FIRST_CONNECTED_DEVICE + p2pId, status).apply()
    }

    fun getFcmToken(): String? {
        return accountSharedPreferences.getString(FCM_TOKEN, null)
    }

    fun setFcmToken(token: String) {
        accountSharedPreferences.edit().putString(FCM_TOKEN, token).apply()
    }

    fun setNotificationStatus(status: Boolean) {
        accountSharedPreferences.edit().putBoolean(NOTIFICATION_STATUS, status).apply()
    }

    /**
     * Defaults to true when nothing is stored.
     */
    fun getNotificationStatus(): Boolean {
        return accountSharedPreferences.getBoolean(NOTIFICATION_STATUS, true)
    }

    fun getAuthorisedDropBox(p2pId: String?): String? {
        if (p2pId == null) return null
        return accountSharedPreferences.getString(AUTHORISED_DROPBOX + p2pId, null)
    }

    /**
     * A null token stores null, which removes the key, the same as deleteAuthorisedDropBox.
     */
    fun setAuthorisedDropBox(p2pId: String?, token: String?) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putString(AUTHORISED_DROPBOX + p2pId, token).apply()
    }

    fun deleteAuthorisedDropBox(p2pId: String?) {
        if (p2pId == null) return
        accountSharedPreferences.edit().remove(AUTHORISED_DROPBOX + p2pId).apply()
    }

    fun getExpandViewByNotification(): String? {
        return accountSharedPreferences.getString(EXPAND_VIEW_BY_NOTIFICATION, null)
    }

    /**
     * Holds one id at a time and overwrites any earlier one; a null id is ignored. The write uses
     * commit, while clearing uses apply.
     */
    fun setExpandViewByNotification(p2pId: String?) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putString(EXPAND_VIEW_BY_NOTIFICATION, p2pId).commit()
    }

    fun clearExpandViewByNotification() {
        accountSharedPreferences.edit().remove(EXPAND_VIEW_BY_NOTIFICATION).apply()
    }

    /**
     * Reads the "p2pId,channel" string from setExpandDVRByNotification, e.g. "ABC,3" gives
     * Pair("ABC", 3). A string that does not split into exactly two parts, such as an id
     * containing a comma, gives null; a second part that is not an integer makes toInt throw
     * NumberFormatException.
     */
    fun getExpandDVRByNotification(): Pair<String, Int>? {
        val result = accountSharedPreferences.getString(EXPAND_DVR_BY_NOTIFICATION, null)
        val expandByNotificationList = result?.split(",")
        return if (expandByNotificationList != null && expandByNotificationList.size == 2) {
            Pair(expandByNotificationList[0], expandByNotificationList[1].toInt())
        } else {
            null
        }
    }

    fun setExpandDVRByNotification(p2pId: String, channel: Int) {
        accountSharedPreferences.edit().putString(EXPAND_DVR_BY_NOTIFICATION, "$p2pId,$channel").apply()
    }

    fun clearExpandDVRByNotification() {
        accountSharedPreferences.edit().remove(EXPAND_DVR_BY_NOTIFICATION).apply()
    }

    fun getIsListView(): Boolean {
        return accountSharedPreferences.getBoolean(IS_LIST_VIEW, true)
    }

    fun setIsListView(isListView: Boolean) {
        accountSharedPreferences.edit().putBoolean(IS_LIST_VIEW, isListView).apply()
    }

    /**
     * Matches the stored toString() against each option. Unset reads as CUSTOM_VIEW, but any
     * stored string naming none of the three falls back to LIST_VIEW.
     */
    fun getLiveViewOption(): LiveViewOption {
        val result = accountSharedPreferences.getString(LIVE_VIEW_OPTION, LiveViewOption.CUSTOM_VIEW.toString())
        return when (result) {
            LiveViewOption.LIST_VIEW.toString() -> LiveViewOption.LIST_VIEW
            LiveViewOption.GRID_VIEW.toString() -> LiveViewOption.GRID_VIEW
            LiveViewOption.CUSTOM_VIEW.toString() -> LiveViewOption.CUSTOM_VIEW
            else -> LiveViewOption.LIST_VIEW
        }
    }

    fun setLiveViewOption(option: LiveViewOption) {
        accountSharedPreferences.edit().putString(LIVE_VIEW_OPTION, option.toString()).apply()
    }

    /**
     * Unset reads as LIST_VIEW, while any stored string naming neither LIST_VIEW nor SCRUB_VIEW
     * maps to FULL_VIEW.
     */
    fun getPlaybackViewOption(): PlaybackViewOption {
        val result = accountSharedPreferences.getString(PLAYBACK_VIEW_OPTION, PlaybackViewOption.LIST_VIEW.toString())
        return when (result) {
            PlaybackViewOption.LIST_VIEW.toString() -> PlaybackViewOption.LIST_VIEW
            PlaybackViewOption.SCRUB_VIEW.toString() -> PlaybackViewOption.SCRUB_VIEW
            else -> PlaybackViewOption.FULL_VIEW
        }
    }

    fun setPlaybackViewOption(option: PlaybackViewOption) {
        accountSharedPreferences.edit().putString(PLAYBACK_VIEW_OPTION, option.toString()).apply()
    }

    fun getMfaConsent(): String {
        return accountSharedPreferences.getString(MFA_CONSENT, "") ?: ""
    }

    /**
     * Here a null id is not rejected and reads the key ending in the text null; the setter and
     * clearXMSessionToken ignore a null id, so they never write that key.
     */
    fun getXMSessionToken(p2pId: String?): String? {
        return deviceSharedPreferences.getString(XM_SESSION_TOKEN + p2pId, null)
    }

    fun setXMSessionToken(p2pId: String?, token: String) {
        if (p2pId == null) return
        deviceSharedPreferences.edit().putString(XM_SESSION_TOKEN + p2pId, token).apply()
    }

    fun clearXMSessionToken(p2pId: String?) {
        if (p2pId == null) return
        deviceSharedPreferences.edit().remove(XM_SESSION_TOKEN + p2pId).apply()
    }

    /**
     * Returns 1 when unset. The playback type is one value for all devices, while the live view
     * types below are kept per id and also return 1 for a null id.
     */
    fun getDVRPlaybackStreamType(): Int {
        return accountSharedPreferences.getInt(RS_PLAYBACK_STREAM_TYPE, 1)
    }

    fun setDVRPlaybackStreamType(streamType: Int) {
        accountSharedPreferences.edit().putInt(RS_PLAYBACK_STREAM_TYPE, streamType).apply()
    }

    fun getRsLiveViewStreamType(p2pId: String?): Int {
        if (p2pId == null) return 1
        return accountSharedPreferences.getInt(RS_LIVEVIEW_STREAM_TYPE + p2pId, 1)
    }

    fun setRsLiveViewStreamType(p2pId: String?, streamType: Int) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putInt(RS_LIVEVIEW_STREAM_TYPE + p2pId, streamType).apply()
    }

    fun getXMLiveViewStreamType(p2pId: String?): Int {
        if (p2pId == null) return 1
        return accountSharedPreferences.getInt(XM_LIVEVIEW_STREAM_TYPE + p2pId, 1)
    }

    fun setXMLiveViewStreamType(p2pId: String?, streamType: Int) {
        if (p2pId == null) return
        accountSharedPreferences.edit().putInt(XM_LIVEVIEW_STREAM_TYPE + p2pId, streamType).apply()
    }

    /**
     * Never null: unset reads as an empty set. The returned set must not be modified, which is why
     * the add and remove functions below copy it into a new set before writing.
     */
    fun getIncompletePlaybackDates(): Set<String> {
        return accountSharedPreferences.getStringSet(INCOMPLETE_PLAYBACK_DATE, mutableSetOf()) ?: mutableSetOf()
    }

    fun addIncompletePlaybackDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getIncompletePlaybackDates())
        newSet.add(date)
        accountSharedPreferences.edit().putStringSet(INCOMPLETE_PLAYBACK_DATE, newSet).apply()
    }

    /**
     * The set is written back even when the date was not present, leaving the contents unchanged.
     */
    fun removeIncompletePlaybackDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getIncompletePlaybackDates())
        newSet.remove(date)
        accountSharedPreferences.edit().putStringSet(INCOMPLETE_PLAYBACK_DATE, newSet).apply()
    }

    fun getIncompleteActivityDates(): Set<String> {
        return accountSharedPreferences.getStringSet(INCOMPLETE_ACTIVITY_DATE, mutableSetOf()) ?: mutableSetOf()
    }

    fun addIncompleteActivityDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getIncompleteActivityDates())
        newSet.add(date)
        accountSharedPreferences.edit().putStringSet(INCOMPLETE_ACTIVITY_DATE, newSet).apply()
    }

    fun removeIncompleteActivityDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getIncompleteActivityDates())
        newSet.remove(date)
        accountSharedPreferences.edit().putStringSet(INCOMPLETE_ACTIVITY_DATE, newSet).apply()
    }

    fun getCompletedActivityDates(): Set<String> {
        return accountSharedPreferences.getStringSet(COMPLETED_ACTIVITY_DATE, mutableSetOf()) ?: mutableSetOf()
    }

    /**
     * Merges a whole batch of dates in one write instead of one apply per date.
     */
    fun addCompletedActivityDates(dates: Set<String>) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getCompletedActivityDates())
        newSet.addAll(dates)
        accountSharedPreferences.edit().putStringSet(COMPLETED_ACTIVITY_DATE, newSet).apply()
    }

    fun addCompletedActivityDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getCompletedActivityDates())
        newSet.add(date)
        accountSharedPreferences.edit().putStringSet(COMPLETED_ACTIVITY_DATE, newSet).apply()
    }

    fun removeCompletedActivityDate(date: String) {
        val newSet = mutableSetOf<String>()
        newSet.addAll(getCompletedActivityDates())
        newSet.remove(date)
        accountSharedPreferences.edit().putStringSet(COMPLETED_ACTIVITY_DATE, newSet).apply()
    }

    /**
     * Stores an empty set rather than removing the key; getCompletedActivityDates reads the same
     * either way.
     */
    fun clearCompletedActivityDate() {
        val newSet = mutableSetOf<String>()
        accountSharedPreferences.edit().putStringSet(COMPLETED_ACTIVITY_DATE, newSet).apply()
    }

    /**
     * SHOW_MODES_GUIDE is a counter with -1 as a permanent off: the guide shows while the count is
     * 0, 1 or 2. Example: after three setShowModesGuide(true) calls the count is 3 and this
     * returns false; setShowModesGuide(false) at any point stores -1.
     */
    fun getShowModesGuide(): Boolean {
        val result = accountSharedPreferences.getInt(SHOW_MODES_GUIDE, 0)
        return result != -1 && result < 3
    }

    /**
     * true increments the counter unless it is -1, so once switched off it never moves again;
     * false stores -1.
     */
    fun setShowModesGuide(showModesGuide: Boolean) {
        if (showModesGuide) {
            val counter = accountSharedPreferences.getInt(SHOW_MODES_GUIDE, 0)
            Timber.d("setShowModesGuide: $counter")
            if (counter != -1) {
                accountSharedPreferences.edit().putInt(SHOW_MODES_GUIDE, counter + 1).apply()
            }
        } else {
            accountSharedPreferences.edit().putInt(SHOW_MODES_GUIDE, -1).apply()
        }
    }

    /**
     * Always false, whatever setShowModesSettingsTip stored.
     */
    fun getShowModesSettingsTip(): Boolean {
        return false
    }

    fun setShowModesSettingsTip(status: Boolean?) {
        if (status != null) {
            accountSharedPreferences.edit().putBoolean(SHOW_MODES_SETTINGS_TIP, status).apply()
        }
    }

    /**
     * A null mode is ignored and the stored one kept.
     */
    fun setActiveMode(modes: String?) {
        if (modes == null) return
        accountSharedPreferences.edit().putString(ACTIVE_MODE, modes).apply()
    }

    fun getActiveMode(): String {
        return accountSharedPreferences.getString(ACTIVE_MODE, "") ?: ""
    }

    fun setRetryWithoutComposer(status: Boolean) {
        accountSharedPreferences.edit().putBoolean(IS_RETRY_WITHOUT_VIDEO_COMPOSER, status).apply()
    }

    fun getRetryWithoutComposer(): Boolean {
        return accountSharedPreferences.getBoolean(IS_RETRY_WITHOUT_VIDEO_COMPOSER, false)
    }

    /**
     * Per-id ratio; -1 means nothing stored and is also returned for a null id.
     */
    fun setVideoRatio(p2pIds: String?, videoRatio: Int) {
        if (p2pIds == null) return
        accountSharedPreferences.edit().putInt(VIDEO_RATIO + p2pIds, videoRatio).apply()
    }

    fun getVideoRatio(p2pIds: String?): Int {
        if (p2pIds == null) return -1
        return accountSharedPreferences.getInt(VIDEO_RATIO + p2pIds, -1)
    }

    fun getShowSettingsOverWrittenByModes(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_SETTINGS_OVER_WRITTEN_BY_MODES, true)
    }

    fun setShowSettingsOverWrittenByModes(status: Boolean) {
        accountSharedPreferences.edit().putBoolean(SHOW_SETTINGS_OVER_WRITTEN_BY_MODES, status).apply()
    }

    fun getIsMainLiveViewModeSet(): Boolean {
        return accountSharedPreferences.getBoolean(IS_LIVE_VIEW_MODE_SET, false)
    }

    fun setIsMainLiveViewModeSet(status: Boolean) {
        accountSharedPreferences.edit().putBoolean(IS_LIVE_VIEW_MODE_SET, status).apply()
    }

    /**
     * Kept in the system file, so clearAccount leaves it in place.
     */
    fun getIsLiveFromNotification(): Boolean {
        return systemSharedPreferences.getBoolean(IS_LIVE_FROM_NOTIFICATION, false)
    }

    @JvmStatic
    fun setIsLiveFromNotification(status: Boolean) {
        systemSharedPreferences.edit().putBoolean(IS_LIVE_FROM_NOTIFICATION, status).apply()
    }

    /**
     * The stored value is the setter's neverShowAgain argument, so a true read means that choice
     * was made; default false.
     */
    fun isShowRecordingStorageUpdate11(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_RECORDING_STORAGE_UPDATE_11, false)
    }

    fun setShowRecordingStorageUpdate11(neverShowAgain: Boolean) {
        accountSharedPreferences.edit().putBoolean(SHOW_RECORDING_STORAGE_UPDATE_11, neverShowAgain).apply()
    }

    fun getUserId(): String? {
        return accountSharedPreferences.getString(USER_ID, null)
    }

    /**
     * A null id stores null and removes the key; setUserProfile also writes this key.
     */
    fun setUserId(userId: String?) {
        accountSharedPreferences.edit().putString(USER_ID, userId).apply()
    }

    /**
     * The default is an empty set, so an unset key reads as empty. addIgnoreRsDates and
     * removeIgnoreRsDates copy into a new set and use commit, unlike the apply used for the other
     * date sets; remove writes only when the date is present.
     */
    fun getIgnoreRsDates(): Set<String>? {
        return accountSharedPreferences.getStringSet(IGNORE_RS_DATES, mutableSetOf())
    }

    fun addIgnoreRsDates(date: String?) {
        if (date == null) return
        val ignoreRsDates = getIgnoreRsDates()
        val newSet = mutableSetOf<String>()
        newSet.addAll(ignoreRsDates?.toList() ?: emptyList())
        newSet.add(date)
        accountSharedPreferences.edit().putStringSet(IGNORE_RS_DATES, newSet).commit()
    }

    fun removeIgnoreRsDates(date: String?) {
        if (date == null) return
        val ignoreRsDates = getIgnoreRsDates()
        if (ignoreRsDates != null && ignoreRsDates.contains(date)) {
            val newSet = mutableSetOf<String>()
            newSet.addAll(ignoreRsDates.toList())
            newSet.remove(date)
            accountSharedPreferences.edit().putStringSet(IGNORE_RS_DATES, newSet).commit()
        }
    }

    /**
     * Returns -1 when nothing is stored; the setter ignores null and keeps the old value.
     */
    fun getLastActivitiesQuery(): Long {
        return accountSharedPreferences.getLong(LAST_ACTIVITIES_QUERY, -1)
    }

    fun setLastActivitiesQuery(activitiesQuery: Long?) {
        if (activitiesQuery != null) {
            accountSharedPreferences.edit().putLong(LAST_ACTIVITIES_QUERY, activitiesQuery).apply()
        }
    }

    /**
     * True while less than two days have passed since setLastRSDVRUpdateCheck, i.e. the last check
     * is still recent; with nothing stored the sum is 0 plus two days, so it returns false.
     * Example: set at time T, a read at T + 47 h gives true and at T + 49 h false.
     */
    fun getLastRSDVRUpdateCheck(): Boolean {
        return accountSharedPreferences.getLong(LAST_RS_DVR_UPDATE_CHECK, 0) + TimeUnit.DAYS.toMillis(2) > System.currentTimeMillis()
    }

    fun setLastRSDVRUpdateCheck() {
        val currentSystemTime = System.currentTimeMillis()
        accountSharedPreferences.edit().putLong(LAST_RS_DVR_UPDATE_CHECK, currentSystemTime).apply()
    }

    /**
     * The opposite sense: true once at least one day has passed since setCanPerformOtaCheck, and
     * true on first use because the stored time defaults to 0. Example: set at T, a read at T + 23
     * h gives false, at T + 24 h true. If the clock is set back before T the difference goes
     * negative and this stays false.
     */
    fun canPerformOtaCheck(): Boolean {
        val currentSystemTime = System.currentTimeMillis()
        return (currentSystemTime - accountSharedPreferences.getLong(CAN_PERFORM_OTA_CHECK, 0)) >= TimeUnit.DAYS.toMillis(1)
    }

    fun setCanPerformOtaCheck() {
        val currentSystemTime = System.currentTimeMillis()
        accountSharedPreferences.edit().putLong(CAN_PERFORM_OTA_CHECK, currentSystemTime).apply()
    }

    /**
     * Always returns ten slots. A stored list of exactly ten is returned as is; otherwise slots 1
     * to 10 start as AnalogPreset(i, "") and each stored preset with index up to 10 replaces slot
     * index minus 1. Example: a stored list holding only index 4 yields ten entries with that
     * preset at list position 3 and the others empty. An empty list comes back only when both
     * p2pId and channel are null; if just one is null it appears as the text null in the key.
     */
    fun getAnalogPresets(p2pId: String?, channel: Int?): List<AnalogPreset> {
        if (p2pId == null && channel == null) return listOf()
        val result: MutableList<AnalogPreset> = mutableListOf()
        var analogPresets: List<AnalogPreset>? = null
        val analogPresetsString = accountSharedPreferences.getString(ANALOG_PRESETS + p2pId + channel, null)
        if (analogPresetsString != null) {
            analogPresets = Gson().fromJson(analogPresetsString, AnalogPresets::class.java).presets
        }
        if (analogPresets != null && analogPresets.size == 10) {
            result.addAll(analogPresets)
        } else {
            for (i in 1..10) {
                result.add(AnalogPreset(i, ""))
            }

            analogPresets?.forEach {
                if (it.index <= 10) {
                    result[it.index - 1] = it
                }
            }
        }
        return result
    }

    /**
     * Stores the list as given, without padding it to ten slots; the key is the base plus p2pId
     * plus channel as text.
     */
    fun setAnalogPresets(p2pId: String?, channel: Int?, analogPresets: List<AnalogPreset>) {
        val analogPresetsString = Gson().toJson(AnalogPresets(analogPresets))
        accountSharedPreferences.edit().putString(ANALOG_PRESETS + p2pId + channel, analogPresetsString).apply()
    }

    /**
     * Filters the padded ten-slot list, so removing index 4 stores nine presets; the next
     * getAnalogPresets sees nine, not ten, and pads back to ten with an empty slot 4.
     */
    fun removeAnalogPreset(p2pId: String?, channel: Int?, index: Int): List<AnalogPreset> {
        val result = getAnalogPresets(p2pId, channel).filter {
            it.index != index
        }.toList()
        setAnalogPresets(p2pId, channel, result)
        return result
    }

    /**
     * Defaults to 50 when nothing is stored.
     */
    fun getAnalogSpeed(): Int {
        return accountSharedPreferences.getInt(ANALOG_SPEED, 50)
    }

    fun setAnalogSpeed(speed: Int) {
        accountSharedPreferences.edit().putInt(ANALOG_SPEED, speed).apply()
    }

    /**
     * Same recent-check test as getLastRSDVRUpdateCheck with a 14-day window: true within 14 days
     * of the matching setter, and false when it has never run.
     */
    fun getLastApptentiveSubscriptionCheck(): Boolean {
        return accountSharedPreferences.getLong(APPTENTIVE_SUBSCRIPTION_REPORT, 0L) + TimeUnit.DAYS.toMillis(14) > System.currentTimeMillis()
    }

    fun setLastApptentiveSubscriptionCheck() {
        val currentSystemTime = System.currentTimeMillis()
        accountSharedPreferences.edit().putLong(APPTENTIVE_SUBSCRIPTION_REPORT, currentSystemTime).apply()
    }

    /**
     * Null until the matching setter runs; both setters always store the same fixed version
     * string.
     */
    fun getCapabilitiesSchemaAppVersion(): String? {
        return accountSharedPreferences.getString(CAPABILITIES_SCHEMA_APP_VERSION, null)
    }

    fun getChannelCapabilitiesSchemaAppVersion(): String? {
        return accountSharedPreferences.getString(CHANNEL_CAPABILITIES_SCHEMA_APP_VERSION, null)
    }

    fun setCapabilitiesSchemaAppVersion() {
        accountSharedPreferences.edit().putString(CAPABILITIES_SCHEMA_APP_VERSION, "4.9.6").apply()
    }

    fun setChannelCapabilitiesSchemaAppVersion() {
        accountSharedPreferences.edit().putString(CHANNEL_CAPABILITIES_SCHEMA_APP_VERSION, "4.9.6").apply()
    }

    /**
     * Defaults to 1.0 when nothing is stored.
     */
    fun getPlaybackSpeed(): Float {
        return accountSharedPreferences.getFloat(PLAYBACK_SPEED, 1.0f)
    }

    fun setPlaybackSpeed(speed: Float) {
        accountSharedPreferences.edit().putFloat(PLAYBACK_SPEED, speed).apply()
    }

    /**
     * Unlike getDeviceOrder this is null when never stored; otherwise it splits the same way and
     * ends with an empty element.
     */
    fun getPromoWhitelist(): List<String>? {
        val result = accountSharedPreferences.getString(PROMO_WHITELIST, null)
        return result?.split(ARRAY_SPLITTER)
    }

    fun setPromoWhitelist(promoWhitelist: List<String>) {
        val savedString = StringBuilder()
        promoWhitelist.forEach {
            savedString.append(it).append(ARRAY_SPLITTER)
        }
        accountSharedPreferences.edit().putString(PROMO_WHITELIST, savedString.toString()).apply()
    }

    /**
     * Exact match of the stored user id against the whitelist entries; false when either the user
     * id or the whitelist is missing.
     */
    fun isUserPromoWhitelisted(): Boolean {
        val userId = getUserId()
        return userId != null && getPromoWhitelist()?.contains(userId) == true
    }

    /**
     * True once the time stored by setNextTimezoneMismatchDialog has passed, and true when nothing
     * is stored (0). Example: setNextTimezoneMismatchDialog() at time T stores T plus 90 days, and
     * reads before then give false.
     */
    fun getNextTimezoneMismatchDialogCheck(): Boolean {
        return (accountSharedPreferences.getLong(NEXT_TIMEZONE_MISMATCH_DIALOG, 0)) < System.currentTimeMillis()
    }

    fun setNextTimezoneMismatchDialog(days: Int = 90) {
        accountSharedPreferences.edit().putLong(
            NEXT_TIMEZONE_MISMATCH_DIALOG,
            System.currentTimeMillis().plus(TimeUnit.DAYS.toMillis(days.toLong()))
        ).apply()
    }

    /**
     * Removes type, duration and source only; the extra device id, device count, subscription
     * response and the other account keys stay.
     */
    fun clearSubscriptionsSharedPreference() {
        accountSharedPreferences.edit()
            .remove(SUBSCRIPTION_TYPE)
            .remove(SUBSCRIPTION_DURATION)
            .remove(SUBSCRIPTION_SOURCE)
            .apply()
    }

    fun getSubscriptionType(): String? {
        return accountSharedPreferences.getString(SUBSCRIPTION_TYPE, null)
    }

    fun setSubscriptionType(type: String) {
        accountSharedPreferences.edit().putString(SUBSCRIPTION_TYPE, type).apply()
    }

    /**
     * Returns "NONE" rather than null when unset; getSubscriptionSource below does the same.
     */
    fun getSubscriptionDuration(): String {
        return accountSharedPreferences.getString(SUBSCRIPTION_DURATION, null) ?: "NONE"
    }

    fun setSubscriptionDuration(duration: String) {
        accountSharedPreferences.edit().putString(SUBSCRIPTION_DURATION, duration).apply()
    }

    fun getSubscriptionSource(): String {
        return accountSharedPreferences.getString(SUBSCRIPTION_SOURCE, null) ?: "NONE"
    }

    fun setSubscriptionSource(source: String) {
        accountSharedPreferences.edit().putString(SUBSCRIPTION_SOURCE, source).apply()
    }

    fun getSubscriptionExtraDeviceId(): String? {
        return accountSharedPreferences.getString(SUBSCRIPTION_EXTRA_DEVICE_ID, null)
    }

    fun setSubscriptionExtraDeviceId(id: String) {
        accountSharedPreferences.edit().putString(SUBSCRIPTION_EXTRA_DEVICE_ID, id).apply()
    }

    fun getDeviceCount(): Int {
        return accountSharedPreferences.getInt(DEVICE_COUNT, 0)
    }

    fun setDeviceCount(count: Int) {
        accountSharedPreferences.edit().putInt(DEVICE_COUNT, count).apply()
    }

    fun isProfmonSetupComplete(): Boolean {
        return accountSharedPreferences.getBoolean(PROFMON_SETUP_COMPLETE, false)
    }

    fun setProfmonSetupComplete(isProfmonSetupComplete: Boolean) {
        accountSharedPreferences.edit().putBoolean(PROFMON_SETUP_COMPLETE, isProfmonSetupComplete).apply()
    }

    /**
     * An empty device list is false whatever code is stored. When every device has one of the four
     * listed types the code must be at least 2; a mix with any other type needs only 1. Example:
     * code 1 with devices of types 100 and 5 gives true, but with only type-100 devices false.
     */
    fun isFreeTrialPromotionActive(devices: List<Device>): Boolean {
        val freeTrialPromotionCode = accountSharedPreferences.getInt(FREE_TRIAL_PROMOTION, 0)
        if (devices.isEmpty()) return false
        // Device types 100, 90, 82 and 84 need a higher promotion code
        return if (devices.all { it.type == 100 || it.type == 90 || it.type == 82 || it.type == 84 }) {
            freeTrialPromotionCode > 1
        } else {
            freeTrialPromotionCode > 0
        }
    }

    fun setFreeTrialPromotionCode(code: Int) {
        accountSharedPreferences.edit().putInt(FREE_TRIAL_PROMOTION, code).apply()
    }

    /**
     * Unset reads as an empty JSON string, which Gson parses to null.
     */
    fun getFreeTrialPromotionData(): SubscriptionPromoResponseBody? {
        return Gson().fromJson(
            accountSharedPreferences.getString(FREE_TRIAL_PROMOTION_DATA, ""),
            SubscriptionPromoResponseBody::class.java
        )
    }

    fun setFreeTrialPromotionData(responseBody: SubscriptionPromoResponseBody) {
        accountSharedPreferences.edit().putString(FREE_TRIAL_PROMOTION_DATA, Gson().toJson(responseBody)).apply()
    }

    fun isFreeTrialPromotionExpiredShown(): Boolean {
        return accountSharedPreferences.getBoolean(FREE_TRIAL_PROMOTION_EXPIRED_SHOWN, false)
    }

    fun setFreeTrialPromotionExpiredShown() {
        accountSharedPreferences.edit().putBoolean(FREE_TRIAL_PROMOTION_EXPIRED_SHOWN, true).apply()
    }

    /**
     * Removes only the promotion data; the stored code and the expired-shown flag stay.
     */
    fun clearFreeTrialPromotion() {
        accountSharedPreferences.edit().remove(FREE_TRIAL_PROMOTION_DATA).apply()
    }

    /**
     * Both hints default to true, and their setters only ever write false.
     */
    fun getShowPlaybackHint(): Boolean {
        return accountSharedPreferences.getBoolean(PLAYBACK_SHOW_HINT_1, true)
    }

    fun setShowPlaybackHint() {
        accountSharedPreferences.edit().putBoolean(PLAYBACK_SHOW_HINT_1, false).apply()
    }

    fun getShowLiveHint(): Boolean {
        return accountSharedPreferences.getBoolean(LIVE_SHOW_HINT_1, true)
    }

    fun setShowLiveHint() {
        accountSharedPreferences.edit().putBoolean(LIVE_SHOW_HINT_1, false).apply()
    }

    /**
     * Defaults to 100 when unset; the hardware and firmware versions below default to 1, and a
     * null id there becomes the text null in the key.
     */
    fun getBLEDeviceBatteryLevel(p2pId: String): Int {
        return accountSharedPreferences.getInt(BLE_DEVICE_BATTERY_LEVEL + p2pId, 100)
    }

    fun setBLEDeviceBatteryLevel(p2pId: String, batteryLevel: Int) {
        accountSharedPreferences.edit().putInt(BLE_DEVICE_BATTERY_LEVEL + p2pId, batteryLevel).apply()
    }

    fun getBLEDeviceHardwareVersion(p2pId: String?): Int {
        return accountSharedPreferences.getInt(BLE_DEVICE_HARDWARE_VERSION + p2pId, 1)
    }

    fun setBLEDeviceHardwareVersion(p2pId: String, hardwareVersion: Int) {
        accountSharedPreferences.edit().putInt(BLE_DEVICE_HARDWARE_VERSION + p2pId, hardwareVersion).apply()
    }

    fun getBLEDeviceFirmwareVersion(p2pId: String?): Int {
        return accountSharedPreferences.getInt(BLE_DEVICE_FIRMWARE_VERSION + p2pId, 1)
    }

    fun setBLEDeviceFirmwareVersion(p2pId: String, firmwareVersion: Int) {
        accountSharedPreferences.edit().putInt(BLE_DEVICE_FIRMWARE_VERSION + p2pId, firmwareVersion).apply()
    }

    fun getCheckVpnNeverShowAgain(): Boolean {
        return accountSharedPreferences.getBoolean(CHECK_VPN_NEVER_SHOW_AGAIN, false)
    }

    fun setCheckVpnNeverShowAgain() {
        accountSharedPreferences.edit().putBoolean(CHECK_VPN_NEVER_SHOW_AGAIN, true).apply()
    }

    fun isCognitoEnabled(): Boolean {
        return accountSharedPreferences.getBoolean(COGNITO_ENABLED, false)
    }

    fun setCognito(isEnabled: Boolean) {
        accountSharedPreferences.edit().putBoolean(COGNITO_ENABLED, isEnabled).apply()
    }

    fun isShieldEnabled(): Boolean {
        return accountSharedPreferences.getBoolean(SHIELD_ENABLED, false)
    }

    fun setShield(isEnabled: Boolean) {
        accountSharedPreferences.edit().putBoolean(SHIELD_ENABLED, isEnabled).apply()
    }

    fun isProMonEnabled(): Boolean {
        return accountSharedPreferences.getBoolean(PRO_MON_ENABLED, false)
    }

    fun isVideoMonEnabled(): Boolean {
        return accountSharedPreferences.getBoolean(VIDEO_MON_ENABLED, false)
    }

    fun isCancelSubscriptionHidden(): Boolean {
        return accountSharedPreferences.getBoolean(HIDE_CANCEL_SUBSCRIPTION, false)
    }

    fun setHideCancelSubscription(isCancelSubscriptionHidden: Boolean) {
        accountSharedPreferences.edit().putBoolean(
            HIDE_CANCEL_SUBSCRIPTION,
            isCancelSubscriptionHidden
        ).apply()
    }

    /**
     * Stored as a set, so the list's order is lost and duplicates collapse; unset reads as an
     * empty list.
     */
    fun getSupportedPromoCountries(): List<String>? {
        return accountSharedPreferences.getStringSet(SUPPORTED_PROMO_COUNTRIES, setOf())?.toList()
    }

    fun setSupportedPromoCountries(list: List<String>) {
        accountSharedPreferences.edit().putStringSet(SUPPORTED_PROMO_COUNTRIES, list.toSet()).apply()
    }

    fun getRecorderSettings(): List<String>? {
        return accountSharedPreferences.getStringSet(SUPPORTED_RECORDER_SETTINGS, setOf())?.toList()
    }

    /**
     * Uses commit, so the settings are on disk before this returns.
     */
    fun setRecorderSettings(list: List<String>) {
        accountSharedPreferences.edit().putStringSet(SUPPORTED_RECORDER_SETTINGS, list.toSet()).commit()
    }

    /**
     * Per-id flag, false when nothing is stored.
     */
    fun isBLEShowDisconnectedNotification(p2pId: String): Boolean {
        return accountSharedPreferences.getBoolean(BLE_SHOW_DISCONNECTED_NOTIFICATION + p2pId, false)
    }

    fun setBLEShowDisconnectedNotification(p2pId: String, show: Boolean) {
        accountSharedPreferences.edit().putBoolean(BLE_SHOW_DISCONNECTED_NOTIFICATION + p2pId, show).apply()
    }

    fun getBLEButtonPressed(): Boolean {
        return accountSharedPreferences.getBoolean(BLE_BUTTON_PRESSED, false)
    }

    fun setBLEButtonPressed(isPressed: Boolean) {
        accountSharedPreferences.edit().putBoolean(BLE_BUTTON_PRESSED, isPressed).apply()
    }

    fun getDontAskAgainFullscreenIntent(): Boolean {
        return accountSharedPreferences.getBoolean(DONT_ASK_AGAIN_FULLSCREEN_INTENT, false)
    }

    fun setDontAskAgainFullscreenIntent() {
        accountSharedPreferences.edit().putBoolean(DONT_ASK_AGAIN_FULLSCREEN_INTENT, true).apply()
    }

    fun getShowShieldTip(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_SHIELD_TIP, true)
    }

    fun setDontShowAgainShieldTip() {
        accountSharedPreferences.edit().putBoolean(SHOW_SHIELD_TIP, false).apply()
    }

    fun getOptOutNoticeCloudFlag(): Long {
        return accountSharedPreferences.getLong(OPT_OUT_NOTICE_CLOUD_FLAG, 0)
    }

    fun setOptOutNoticeCloudFlag(optOutNoticeCloudFlag: Long) {
        accountSharedPreferences.edit().putLong(OPT_OUT_NOTICE_CLOUD_FLAG, optOutNoticeCloudFlag).apply()
    }

    fun getOptOutNoticeLastCheck(): Long {
        return accountSharedPreferences.getLong(OPT_OUT_NOTICE_LAST_CHECK, 0)
    }

    fun setOptOutNoticeLastCheck(optOutNoticeLastCheck: Long) {
        accountSharedPreferences.edit().putLong(OPT_OUT_NOTICE_LAST_CHECK, optOutNoticeLastCheck).apply()
    }

    fun getOptOutNoticeShownBefore(): Boolean {
        return accountSharedPreferences.getBoolean(OPT_OUT_NOTICE_SHOWN_BEFORE, false)
    }

    fun setOptOutNoticeShownBefore() {
        accountSharedPreferences.edit().putBoolean(OPT_OUT_NOTICE_SHOWN_BEFORE, true).apply()
    }

    fun setMotionMaskTutorialShown() {
        accountSharedPreferences.edit().putBoolean(MOTION_MASK_TUTORIAL_SHOWN, true).apply()
    }

    fun isMotionMaskTutorialShown(): Boolean {
        return accountSharedPreferences.getBoolean(MOTION_MASK_TUTORIAL_SHOWN, false)
    }

    fun setPlayStoreCountry(country: String) {
        val editor = accountSharedPreferences.edit()
        editor.putString(APP_STORE_COUNTRY, country)
        editor.apply()
    }

    fun getPlayStoreCountry(): String? {
        return accountSharedPreferences.getString(APP_STORE_COUNTRY, null)
    }

    /**
     * Writes only when the value differs from the stored one, read with default false.
     * Availability lives in the device file while the cloud flag lives in the account file.
     */
    fun setPauseModeAvailable(isAvailable: Boolean) {
        if (deviceSharedPreferences.getBoolean(PAUSE_MODE_AVAILABLE, false) != isAvailable) {
            val editor = deviceSharedPreferences.edit()
            editor.putBoolean(PAUSE_MODE_AVAILABLE, isAvailable)
            editor.apply()
        }
    }

    /**
     * Needs both the account-file cloud flag and the device-file availability flag. Example: after
     * clearAccount the cloud flag reads false, so this is false even while the device flag is
     * still true.
     */
    fun isPauseModeAvailable(): Boolean {
        return isPauseModeEnabledViaCloud() && deviceSharedPreferences.getBoolean(PAUSE_MODE_AVAILABLE, false)
    }

    fun setPauseModeEnabledViaCloud(isEnabled: Boolean) {
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(PAUSE_MODE_ENABLED_VIA_CLOUD, isEnabled)
        editor.apply()
    }

    fun isPauseModeEnabledViaCloud(): Boolean {
        return accountSharedPreferences.getBoolean(PAUSE_MODE_ENABLED_VIA_CLOUD, false)
    }

    fun getShowShieldInfo(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_SHIELD_INFO, true)
    }

    /**
     * Called without an argument it stores false, turning the info off.
     */
    fun setShowShieldInfo(value: Boolean = false) {
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(SHOW_SHIELD_INFO, value)
        editor.apply()
    }

    fun showNotifyMeWhenInfo(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_NOTIFY_ME_WHEN_INFO, true)
    }

    /**
     * Returns the same value as showNotifyMeWhenInfo.
     */
    fun shouldShowNotifyMeWhenInfo() = showNotifyMeWhenInfo()

    fun setShowNotifyMeWhenInfo() {
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(SHOW_NOTIFY_ME_WHEN_INFO, false)
        editor.apply()
    }

    fun showPetMinderInfo(): Boolean {
        return accountSharedPreferences.getBoolean(SHOW_PET_MINDER_INFO, true)
    }

    fun setShowPetMinderInfo() {
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(SHOW_PET_MINDER_INFO, false)
        editor.apply()
    }

    /**
     * Stored as Base64 Parcel bytes through putParcelable; null removes the key, so
     * getSubscriptionResponse then returns null.
     */
    fun setSubscriptionResponse(responseBody: SubscriptionsResponseBody?) {
        val editor = accountSharedPreferences.edit()
        editor.putParcelable(SUBSCRIPTION_RESPONSE, responseBody)
        editor.apply()
    }

    /**
     * Null when nothing is stored or when decoding fails, which is logged as a warning.
     */
    fun getSubscriptionResponse(): SubscriptionsResponseBody? {
        return accountSharedPreferences.getParcelable<SubscriptionsResponseBody>(SUBSCRIPTION_RESPONSE)
    }

    fun getPlaybackViewCounter(): Int {
        return analyticsSharedPreferences.getInt(PLAYBACK_VIEW_COUNTER, 0)
    }

    /**
     * Increments by reading the count and writing count plus 1; apply updates the in-memory value
     * at once, so back-to-back calls on one thread count 0, 1, 2 in turn.
     */
    fun addPlaybackViewCounter() {
        val editor = analyticsSharedPreferences.edit()
        editor.putInt(PLAYBACK_VIEW_COUNTER, getPlaybackViewCounter() + 1)
        editor.apply()
    }

    fun getLiveViewCounter(): Int {
        return analyticsSharedPreferences.getInt(LIVE_VIEW_COUNTER, 0)
    }

    fun addLiveViewCounter() {
        val editor = analyticsSharedPreferences.edit()
        editor.putInt(LIVE_VIEW_COUNTER, getLiveViewCounter() + 1)
        editor.apply()
    }

    fun hasShownRatingDialog(): Boolean {
        return analyticsSharedPreferences.getBoolean(HAS_SHOWN_RATING_DIALOG, false)
    }

    fun setHasShownRatingDialog() {
        val editor = analyticsSharedPreferences.edit()
        editor.putBoolean(HAS_SHOWN_RATING_DIALOG, true)
        editor.apply()
    }

    /**
     * Null id gives false; a known id with nothing stored gives true.
     */
    fun getShowOfflineNotification(p2pId: String?): Boolean {
        if (p2pId == null) return false
        return accountSharedPreferences.getBoolean(SHOW_OFFLINE_NOTIFICATIONS + p2pId, true)
    }

    fun setShowOfflineNotification(p2pId: String?, status: Boolean) {
        if (p2pId == null) return
        val editor = accountSharedPreferences.edit()
        editor.putBoolean(SHOW_OFFLINE_NOTIFICATIONS + p2pId, status)
        editor.apply()
    }

    /**
     * Afterwards both view counters read 0 and the rating flag reads false.
     */
    fun clearAnalyticsSharedPreferences() {
        val editor = analyticsSharedPreferences.edit()
        editor.clear()
        editor.apply()
    }

    // The same values as properties, as most callers read and write them (the functions above stay for the
    // others; the accessors take other JVM names so that the two forms don't clash).
    val DVRPlaybackStreamType: Int
        @JvmName("DVRPlaybackStreamTypeValue") get() = getDVRPlaybackStreamType()
    /**
     * Assigning null is dropped rather than clearing the token; clearAccessToken removes it.
     * Assignments go through setAccessToken, so they commit.
     */
    var accessToken: String?
        @JvmName("accessTokenValue") get() = getAccessToken()
        @JvmName("accessTokenValue") set(value) { value?.let { setAccessToken(it) } }
    /**
     * Reading an unset mode gives an empty string; an assignment replaces the stored mode.
     */
    var activeMode: String
        @JvmName("activeModeValue") get() = getActiveMode()
        @JvmName("activeModeValue") set(value) = setActiveMode(value)
    val address: String
        @JvmName("addressValue") get() = getAddress()
    val alarmCode: String
        @JvmName("alarmCodeValue") get() = getAlarmCode()
    val autoDVRPlayback: Boolean
        @JvmName("autoDVRPlaybackValue") get() = getAutoDVRPlayback()
    val boughtFromList: Set<String>?
        @JvmName("boughtFromListValue") get() = getBoughtFromList()
    /**
     * Null assignments are dropped; the value lives in the system file.
     */
    var cloudMode: String?
        @JvmName("cloudModeValue") get() = getCloudMode()
        @JvmName("cloudModeValue") set(value) { value?.let { setCloudMode(it) } }
    val deviceOrder: List<String>?
        @JvmName("deviceOrderValue") get() = getDeviceOrder()
    val dontAskAgainFullscreenIntent: Boolean
        @JvmName("dontAskAgainFullscreenIntentValue") get() = getDontAskAgainFullscreenIntent()
    /**
     * Null assignments are dropped, keeping the stored email.
     */
    var email: String?
        @JvmName("emailValue") get() = getEmail()
        @JvmName("emailValue") set(value) { value?.let { setEmail(it) } }
    val entryDetails: String
        @JvmName("entryDetailsValue") get() = getEntryDetails()
    val expandDVRByNotification: Pair<String, Int>?
        @JvmName("expandDVRByNotificationValue") get() = getExpandDVRByNotification()
    val expandViewByNotification: String?
        @JvmName("expandViewByNotificationValue") get() = getExpandViewByNotification()
    /**
     * Null assignments are dropped, keeping the stored token.
     */
    var fcmToken: String?
        @JvmName("fcmTokenValue") get() = getFcmToken()
        @JvmName("fcmTokenValue") set(value) { value?.let { setFcmToken(it) } }
    val firstName: String
        @JvmName("firstNameValue") get() = getFirstName()
    /**
     * Null assignments are dropped; clearFreeTrialPromotion is what removes the data.
     */
    var freeTrialPromotionData: SubscriptionPromoResponseBody?
        @JvmName("freeTrialPromotionDataValue") get() = getFreeTrialPromotionData()
        @JvmName("freeTrialPromotionDataValue") set(value) { value?.let { setFreeTrialPromotionData(it) } }
    val healthDetails: String
        @JvmName("healthDetailsValue") get() = getHealthDetails()
    val incompletePlaybackDates: Set<String>
        @JvmName("incompletePlaybackDatesValue") get() = getIncompletePlaybackDates()
    val isCognitoEnabled: Boolean
        @JvmName("isCognitoEnabledValue") get() = isCognitoEnabled()
    val isDescending: Boolean
        @JvmName("isDescendingValue") get() = isDescending()
    val isMFAEnabled: Boolean
        @JvmName("isMFAEnabledValue") get() = isMFAEnabled()
    val isPauseModeAvailable: Boolean
        @JvmName("isPauseModeAvailableValue") get() = isPauseModeAvailable()
    var isStayInTouchWithSwann: Boolean
        @JvmName("isStayInTouchWithSwannValue") get() = isStayInTouchWithSwann()
        @JvmName("isStayInTouchWithSwannValue") set(value) = setStayInTouchWithSwann(value)
    var isStorageMerged: Boolean
        @JvmName("isStorageMergedValue") get() = isStorageMerged()
        @JvmName("isStorageMergedValue") set(value) = setStorageMerged(value)
    val lastName: String
        @JvmName("lastNameValue") get() = getLastName()
    val mfaConsent: String
        @JvmName("mfaConsentValue") get() = getMfaConsent()
    /**
     * Same single-space join as getName.
     */
    val name: String
        @JvmName("nameValue") get() = getName()
    var notificationStatus: Boolean
        @JvmName("notificationStatusValue") get() = getNotificationStatus()
        @JvmName("notificationStatusValue") set(value) = setNotificationStatus(value)
    val optOutNoticeCloudFlag: Long
        @JvmName("optOutNoticeCloudFlagValue") get() = getOptOutNoticeCloudFlag()
    val optOutNoticeLastCheck: Long
        @JvmName("optOutNoticeLastCheckValue") get() = getOptOutNoticeLastCheck()
    val optOutNoticeShownBefore: Boolean
        @JvmName("optOutNoticeShownBeforeValue") get() = getOptOutNoticeShownBefore()
    val otherDetails: String
        @JvmName("otherDetailsValue") get() = getOtherDetails()
    val petsDetails: String
        @JvmName("petsDetailsValue") get() = getPetsDetails()
    var phone: String
        @JvmName("phoneValue") get() = getPhone()
        @JvmName("phoneValue") set(value) = setPhone(value)
    /**
     * Null assignments are dropped, keeping the stored country.
     */
    var playStoreCountry: String?
        @JvmName("playStoreCountryValue") get() = getPlayStoreCountry()
        @JvmName("playStoreCountryValue") set(value) { value?.let { setPlayStoreCountry(it) } }
    val playbackRSHD: Boolean
        @JvmName("playbackRSHDValue") get() = getPlaybackRSHD()
    var playbackSpeed: Float
        @JvmName("playbackSpeedValue") get() = getPlaybackSpeed()
        @JvmName("playbackSpeedValue") set(value) = setPlaybackSpeed(value)
    /**
     * Reads map any unrecognised stored string to FULL_VIEW, so only the enum's own values survive
     * a round trip.
     */
    var playbackViewOption: PlaybackViewOption
        @JvmName("playbackViewOptionValue") get() = getPlaybackViewOption()
        @JvmName("playbackViewOptionValue") set(value) = setPlaybackViewOption(value)
    var profmonSetupComplete: Boolean
        @JvmName("profmonSetupCompleteValue") get() = isProfmonSetupComplete()
        @JvmName("profmonSetupCompleteValue") set(value) = setProfmonSetupComplete(value)
    val recorderSettings: List<String>?
        @JvmName("recorderSettingsValue") get() = getRecorderSettings()
    val refreshToken: String?
        @JvmName("refreshTokenValue") get() = getRefreshToken()
    var rememberMe: Boolean
        @JvmName("rememberMeValue") get() = getRememberMe()
        @JvmName("rememberMeValue") set(value) = setRememberMe(value)
    var retryWithoutComposer: Boolean
        @JvmName("retryWithoutComposerValue") get() = getRetryWithoutComposer()
        @JvmName("retryWithoutComposerValue") set(value) = setRetryWithoutComposer(value)
    val showModesSettingsTip: Boolean
        @JvmName("showModesSettingsTipValue") get() = getShowModesSettingsTip()
    val showShieldInfo: Boolean
        @JvmName("showShieldInfoValue") get() = getShowShieldInfo()
    val signUpDate: String?
        @JvmName("signUpDateValue") get() = getSignUpDate()
    var subscriptionDuration: String
        @JvmName("subscriptionDurationValue") get() = getSubscriptionDuration()
        @JvmName("subscriptionDurationValue") set(value) = setSubscriptionDuration(value)
    val subscriptionExtraDeviceId: String?
        @JvmName("subscriptionExtraDeviceIdValue") get() = getSubscriptionExtraDeviceId()
    /**
     * Unlike most nullable properties here, assigning null is passed on and removes the stored
     * response.
     */
    var subscriptionResponse: SubscriptionsResponseBody?
        @JvmName("subscriptionResponseValue") get() = getSubscriptionResponse()
        @JvmName("subscriptionResponseValue") set(value) = setSubscriptionResponse(value)
    var subscriptionSource: String
        @JvmName("subscriptionSourceValue") get() = getSubscriptionSource()
        @JvmName("subscriptionSourceValue") set(value) = setSubscriptionSource(value)
    /**
     * Null assignments are dropped; clearSubscriptionsSharedPreference removes the type.
     */
    var subscriptionType: String?
        @JvmName("subscriptionTypeValue") get() = getSubscriptionType()
        @JvmName("subscriptionTypeValue") set(value) { value?.let { setSubscriptionType(it) } }
    /**
     * Null is passed on here and removes the key, as in the matching setter; the light and siren
     * properties below behave the same.
     */
    var turnOnEnforcerDevice: String?
        @JvmName("turnOnEnforcerDeviceValue") get() = getTurnOnEnforcerDevice()
        @JvmName("turnOnEnforcerDeviceValue") set(value) = setTurnOnEnforcerDevice(value)
    var turnOnLightDevice: String?
        @JvmName("turnOnLightDeviceValue") get() = getTurnOnLightDevice()
        @JvmName("turnOnLightDeviceValue") set(value) = setTurnOnLightDevice(value)
    var turnOnSirenDevice: String?
        @JvmName("turnOnSirenDeviceValue") get() = getTurnOnSirenDevice()
        @JvmName("turnOnSirenDeviceValue") set(value) = setTurnOnSirenDevice(value)
}
