/*
 * Runs the app's start-up sequence as a chain of network callbacks and publishes its progress as a
 * StartupState LiveData, plus an optional server notice in the device language. initialize()
 * resets the state and clears stored activity data when the saved version number differs. It then
 * fetches the cloud settings, then the cloud's app-version info, which can end the start at
 * maintenance or a network error. After that it compares app versions, loads the packaged
 * capability files, and finally checks or refreshes the stored access token. Each step calls the
 * next from its own callback, so only initialize() starts the chain, and every state change goes
 * through updateStartupState.
 */
package com.norrazo.repositories

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.configManagerRetrofitService
import com.norrazo.network.models.configmanager.AppVersionResponse
import com.norrazo.network.models.configmanager.SettingsResponse
import com.norrazo.network.models.devices.capability.CapabilityManagementResponse
import com.norrazo.network.models.devices.capability.ChannelCapabilitiesResponse
import com.norrazo.network.userRetrofitService
import com.norrazo.ui.main.activities.ActivityRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object StartupRepository {

    /**
     * Created lazily with UNINITIALIZED already set, so an observer that attaches before
     * initialize() runs still receives that state.
     */
    private val mutableStartupState: MutableLiveData<StartupState> by lazy {
        MutableLiveData<StartupState>(StartupState.UNINITIALIZED)
    }
    /**
     * This is a read-only view, and only this object writes the state, always through
     * updateStartupState.
     */
    val startupState: LiveData<StartupState>
        get() = mutableStartupState

    private val mutableServerNotice: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>(null)
    }
    /**
     * Starts as null and changes only when the cloud's version info carries a message. A later
     * start without a message leaves the previous text in place.
     */
    val serverNotice: LiveData<String?>
        get() = mutableServerNotice

    /**
     * Posts to the main looper instead of setting the value directly, because LiveData.setValue
     * must run on the main thread and refreshToken calls this from an IO coroutine. Posts run in
     * the order they were made, so the last state posted is the one observers keep.
     */
    fun updateStartupState(startupState: StartupState) {
        Handler(Looper.getMainLooper()).post {
            mutableStartupState.value = startupState
        }
    }

    /**
     * The version clean-up runs synchronously before the first network request is queued.
     */
    fun initialize() {
        updateStartupState(StartupState.UNINITIALIZED)
        cleanOnVersionChanged()
        getSettings()
    }

    // The cloud's settings are fetched first, so that sign-in knows whether accounts take a second
    // step; the start goes on to the cloud's information either way.
    private fun getSettings() {
        configManagerRetrofitService.getSettings().enqueue(object : Callback<SettingsResponse> {
            override fun onResponse(call: Call<SettingsResponse>, response: Response<SettingsResponse>) {
                // As with the cloud's other flags, only 1 turns the feature on.
                response.body()?.mfa?.let { SharedPreferenceUtils.setMFAEnabled(it == "1") }
                getCloudInfo()
            }

            // On failure the MFA flag keeps whatever value was stored before, and the start still
            // goes on.
            override fun onFailure(call: Call<SettingsResponse>, t: Throwable) = getCloudInfo()
        })
    }

    /**
     * A saved version that is missing or differs from 799 stores the version again and then clears
     * the activity data, the completed-activity date and the analytics preferences. Example: a
     * saved 798 or no value clears everything, while a saved 799 does nothing.
     */
    private fun cleanOnVersionChanged() {
        val appVersion = SharedPreferenceUtils.getAppVersion()
        if (appVersion == null || 799 != appVersion) {
            SharedPreferenceUtils.setAppVersion()
            Timber.i("Previous app version is different ${SharedPreferenceUtils.getAppVersion()}, clearing activity database for 799")
            ActivityRepository.clear()
            SharedPreferenceUtils.clearCompletedActivityDate()
            SharedPreferenceUtils.clearAnalyticsSharedPreferences()
        }
    }

    private fun getCloudInfo() {
        configManagerRetrofitService.getAppVersion()
            .enqueue(object : Callback<AppVersionResponse> {
                override fun onResponse(
                    call: Call<AppVersionResponse>,
                    response: Response<AppVersionResponse>
                ) {
                    // A null body stops the start only when the device is offline. With a network,
                    // a null body falls through to the else branch: every flag below is skipped,
                    // and checkAppVersion receives null, so its fallback versions apply.
                    if (response.body() == null && !Utils.isNetworkAvailable()) {
                        updateStartupState(StartupState.NETWORK_UNAVAILABLE)
                    } else {
                        response.body()?.info?.cloudCapabilities?.promoWhitelist?.let {
                            SharedPreferenceUtils.setPromoWhitelist(it)
                        }
                        response.body()?.info?.cloudCapabilities?.freeTrialPromotion?.let {
                            SharedPreferenceUtils.setFreeTrialPromotionCode(it)
                        }
                        response.body()?.info?.cloudCapabilities?.promo?.let {
                            SharedPreferenceUtils.setSupportedPromoCountries(it)
                        }
                        response.body()?.info?.cloudCapabilities?.recorderSettings?.let {
                            SharedPreferenceUtils.setRecorderSettings(it)
                        }
                        // A cloud capabilities version above the stored one, or a missing support
                        // or priority support phone number, triggers a fetch of new capabilities.
                        // The start does not wait for that fetch.
                        response.body()?.info?.cloudCapabilities?.version?.let {
                            if (it > CapabilityRepository.getCloudCapabilitiesVersion()) {
                                CapabilityRepository.getNewCloudCapabilities()
                            } else {
                                if (CapabilityRepository.getSupportPhoneNumber() == null || CapabilityRepository.getPrioritySupportPhoneNumber() == null) {
                                    CapabilityRepository.getNewCloudCapabilities()
                                }
                            }
                        }
                        response.body()?.info?.cloudCapabilities?.cognito?.let {
                            SharedPreferenceUtils.setCognito(it == 1)
                        }
                        response.body()?.info?.cloudCapabilities?.shield?.let {
                            SharedPreferenceUtils.setShield(it == 1)
                        }
                        response.body()?.info?.cloudCapabilities?.pauseMode?.let {
                            SharedPreferenceUtils.setPauseModeEnabledViaCloud(it == 1)
                        }
                        response.body()?.info?.cloudCapabilities?.cancelSubsHide?.let {
                            SharedPreferenceUtils.setHideCancelSubscription(it == 1)
                        }
                        response.body()?.info?.cloudCapabilities?.optOutNotice?.let {
                            // The stored value is the cloud value multiplied by 1000, so 30
                            // becomes 30000.
                            SharedPreferenceUtils.setOptOutNoticeCloudFlag(it * 1000)
                        }
                        response.body()?.info?.cloudCapabilities?.message?.let { message ->
                            val currentLocale = Locale.getDefault().language
                            // Only the language code of the default locale is used, and any
                            // language not listed falls back to EN. If the chosen field is null,
                            // the posted notice is null.
                            val messageLocaleString = when (currentLocale) {
                                "en" -> message.EN
                                "zh" -> message.ZH
                                "es" -> message.ES
                                "de" -> message.DE
                                "fr" -> message.FR
                                "it" -> message.IT
                                "ja" -> message.JA
                                else -> message.EN
                            }

                            mutableServerNotice.postValue(messageLocaleString)

                            // A null or false allowLogin ends the start at SERVER_MAINTENANCE, and
                            // no version check follows. True posts SERVER_NOTICE and still goes on
                            // to the version check.
                            if (message.allowLogin == true) {
                                updateStartupState(StartupState.SERVER_NOTICE)
                                checkAppVersion(response.body())
                            } else {
                                updateStartupState(StartupState.SERVER_MAINTENANCE)
                            }
                        } ?: run {
                            // Without a message, the chain goes straight to the version check.
                            checkAppVersion(response.body())
                        }
                    }
                }

                // Any failure of the call is reported as NETWORK_UNAVAILABLE, whether or not the
                // device is online.
                override fun onFailure(call: Call<AppVersionResponse>, t: Throwable) {
                    updateStartupState(StartupState.NETWORK_UNAVAILABLE)
                }
            })
    }

    /**
     * Missing version fields fall back to the fixed strings here, and setting dontRemindUpgrade
     * skips the latest-version check. A required update ends the chain. An available update is
     * posted but the chain continues, so the INITIALIZED or LOGIN_ERROR posted later replaces
     * APP_UPDATE_AVAILABLE in startupState.
     */
    private fun checkAppVersion(appVersion: AppVersionResponse?) {
        val minimal = appVersion?.info?.android?.minimal ?: "1.7.41"
        if (Utils.checkVersionIsHigher(minimal, "4.9.6")) {
            updateStartupState(StartupState.APP_UPDATE_REQUIRED)
        } else {
            if (!SharedPreferenceUtils.dontRemindUpgrade()) {
                val latest = appVersion?.info?.android?.latest ?: "2.9.54"
                if (Utils.checkVersionIsHigher(latest, "4.9.6")) {
                    updateStartupState(StartupState.APP_UPDATE_AVAILABLE)
                    checkCapabilitiesVersion()
                    return
                }
            }
            checkCapabilitiesVersion()
        }
    }

    private fun checkCapabilitiesVersion() {
        checkCapabilitiesSchema()
        // Both packaged files are read and parsed again on every call, including each rerun.
        val capabilitiesJson = NorraZoApplication.context.resources.openRawResource(R.raw.capabilities).bufferedReader().use { it.readText() }
        val capabilities = Gson().fromJson(capabilitiesJson, CapabilityManagementResponse::class.java)
        val packagedVersion = capabilities.version!!
        val channelCapJson = NorraZoApplication.context.resources.openRawResource(R.raw.channel_capabilities).bufferedReader().use { it.readText() }
        val channelCapabilities = Gson().fromJson(channelCapJson, ChannelCapabilitiesResponse::class.java)
        val channelCapVersion = channelCapabilities.version!!
        // Capabilities are handled before channel capabilities. The recursion ends only once
        // getVersion() no longer returns less than the packaged version, and only then is the
        // channel version compared.
        if (packagedVersion > CapabilityRepository.getVersion()) {
            CapabilityRepository.setup(capabilities)
            // Rerun capabilities version check after a capabilities change
            checkCapabilitiesVersion()
        } else if (CapabilityRepository.getChannelCapabilitiesVersion() < channelCapVersion) {
            CapabilityRepository.setup(channelCapabilities)
            validateToken()
        } else {
            validateToken()
        }
    }

    /**
     * Runs at the start of every checkCapabilitiesVersion call. It clears device capabilities when
     * the stored schema version is missing or compares below "4.9.6" as a string, then records the
     * schema version.
     */
    private fun checkCapabilitiesSchema() {
        val capabilitiesSchemaAppVersion = SharedPreferenceUtils.getCapabilitiesSchemaAppVersion()
        if (capabilitiesSchemaAppVersion == null || capabilitiesSchemaAppVersion < "4.9.6") {
            CapabilityRepository.clearDeviceCapabilities()
            SharedPreferenceUtils.setCapabilitiesSchemaAppVersion()
        }
    }

    /**
     * A missing or blank access token ends in LOGIN_ERROR. An expired token with a refresh token
     * goes to refreshToken. Anything else ends in INITIALIZED, including an expired token with no
     * refresh token. The expiration is compared with System.currentTimeMillis, so it is read as
     * epoch milliseconds.
     */
    private fun validateToken() {
        Timber.i("StartupRepository validateToken start")
        val accessToken = SharedPreferenceUtils.getAccessToken()
        if (accessToken != null && accessToken.isNotBlank()) {
            val tokenExpiration = SharedPreferenceUtils.getTokenExpirationTime()
            val refreshToken = SharedPreferenceUtils.getRefreshToken()
            if (tokenExpiration < System.currentTimeMillis() && !refreshToken.isNullOrBlank()) {
                Timber.i("StartupRepository validateToken require refresh")
                refreshToken(refreshToken)
            } else {
                Timber.i("StartupRepository validateToken validated")
                updateStartupState(StartupState.INITIALIZED)
            }
        } else {
            updateStartupState(StartupState.LOGIN_ERROR)
        }
    }

    /**
     * Runs in a new IO coroutine scope that is not tied to any lifecycle. It reaches INITIALIZED
     * only for a 2xx reply whose error code ErrorUtils.checkHasNoError accepts.
     */
    private fun refreshToken(refreshToken: String) {
        Timber.i("StartupRepository refreshToken start")
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                userRetrofitService.refreshAccessTokenDeferred(
                    refreshToken
                )
            } catch (e: Exception) {
                Timber.i(e, "StartupRepository refreshToken failed with exception")
                updateStartupState(StartupState.LOGIN_ERROR)
                return@launch
            }
            // A non-2xx reply, an error code in a successful body and an exception thrown by the
            // call itself all end in LOGIN_ERROR.
            if (response.isSuccessful) {
                val errorCode = response.body()?.error?.code
                if (ErrorUtils.checkHasNoError(errorCode)) {
                    Timber.i("StartupRepository refreshToken successful")
                    // Each field is saved only when present, so a missing field leaves the old
                    // stored value. For example, a reply without a refresh token keeps the
                    // previous one. expiresIn is passed unchanged to setTokenExpirationTime.
                    response.body()?.data?.accessToken?.let {
                        SharedPreferenceUtils.setAccessToken(it)
                    }
                    response.body()?.data?.refreshToken?.let {
                        SharedPreferenceUtils.setRefreshToken(it)
                    }
                    response.body()?.data?.expiresIn?.let {
                        SharedPreferenceUtils.setTokenExpirationTime(it)
                    }
                    updateStartupState(StartupState.INITIALIZED)
                } else {
                    Timber.i("StartupRepository refreshToken failed")
                    updateStartupState(StartupState.LOGIN_ERROR)
                }
            } else {
                Timber.i("StartupRepository refreshToken failed unable to get response")
                updateStartupState(StartupState.LOGIN_ERROR)
            }
        }
    }
}
