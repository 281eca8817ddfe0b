/*
 * Backs the notify-me screens: it turns the active subscription and device list into rows of
 * devices and channels, loads and saves a per-device custom prompt, and switches AI alerts on or
 * off for the home, away and night modes. setup registers the view model as a one-shot observer of
 * the active subscription, and the first value it receives starts the device fetch and opens the
 * device list route. UI events arrive as Action values through onAction, which navigates, saves,
 * refreshes or toggles. Results go out through LiveData, and apiState carries LOADING, SUCCESS or
 * ERROR for both the device fetch and the prompt screen load.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.norrazo.network.ApiState
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.getAnalyticsRetrofitService
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.AiPlatform
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesAi
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesResponse
import com.norrazo.network.models.devices.proactivenotification.ProactiveNotificationConfig
import com.norrazo.network.models.devices.proactivenotification.ProactiveNotificationResponse
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.tutk.ChannelInfo
import com.norrazo.network.services.AnalyticsRetrofitService
import com.norrazo.network.services.DeviceRetrofitService
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.ParallelTaskExecutor
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * The three function parameters are called again on each refresh, so they can return newer data
 * than the values seen at construction. The dispatchers are injected, so tests can replace
 * Dispatchers.IO and Dispatchers.Main.
 */
class NotifyMeViewModel(
    val getActiveSubscription: () -> LiveData<Subscription>,
    val getActiveDevices: () -> List<Device>,
    val getSubscriptionType: (Subscription?) -> SubscriptionType?,
    val analyticsRetrofitService: AnalyticsRetrofitService,
    val deviceRetrofitService: DeviceRetrofitService,
    val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher
) : ViewModel(),
    Observer<Subscription?>, NotifyMePromptViewModel, NotifyMeNotificationsViewModel {

    internal val supportedDeviceListLiveData = MutableLiveData<List<NotifyMeWhenRow>>()
    internal val unsupportedDevicesLiveData = MutableLiveData<List<NotifyMeWhenRow>>()
    internal val apiStateLiveData = MutableLiveData(ApiState.UNSPECIFIED)
    /**
     * Starts as an empty string, so modeSettings() reports disableChanges as true until a
     * non-blank prompt is loaded or typed.
     */
    override val promptLiveData = MutableLiveData("")
    override val modesSettings = MutableLiveData<PromptModeSettings>()
    private val toolbarTitleLiveData = MutableLiveData<String>()
    internal val refreshingListLiveData = MutableLiveData(false)
    fun supportedDeviceList(): LiveData<List<NotifyMeWhenRow>> = supportedDeviceListLiveData
    fun unsupportedDevices(): LiveData<List<NotifyMeWhenRow>> = unsupportedDevicesLiveData
    fun apiState(): LiveData<ApiState> = apiStateLiveData
    /**
     * Recomputes on changes to either source. The settings are copied with disableChanges set
     * whenever the prompt is null or blank, so the mode toggles are locked until a prompt exists.
     * A null settings value stays null.
     */
    override fun modeSettings(): LiveData<PromptModeSettings> =
        LiveDataUtilities.combine(modesSettings, promptLiveData) { settings, prompt ->
            settings?.copy(disableChanges = prompt.isNullOrBlank())
        }

    fun toolbarTitle(): LiveData<String> = toolbarTitleLiveData
    fun refreshingList(): LiveData<Boolean> = refreshingListLiveData
    private var navigator: (String) -> Unit = {}

    /**
     * Call this before any navigation is expected, because navigator is a no-op until it is set.
     * The repository fetch runs only when no subscription is cached yet, so that the observer
     * still receives a value later.
     */
    override fun setup(newNavigator: (String) -> Unit) {
        navigator = newNavigator
        activeSubscriptionLD.observeForever(this)
        if (activeSubscriptionLD.value == null) {
            SubscriptionRepository.fetchCurrentActiveSubscription(true)
        }
    }

    /**
     * Posts LOADING at once from the calling thread, then does the work on ioDispatcher inside
     * viewModelScope, so it is cancelled when the view model is cleared.
     */
    private fun fetchDevices(
        subscriptionType: SubscriptionType?,
        devices: List<Device>,
        subscription: Subscription?
    ) {
        apiStateLiveData.postValue(ApiState.LOADING)
        viewModelScope.launch(ioDispatcher) {
            fetchDevicesFor(subscriptionType, devices, subscription)
        }
    }

    /**
     * A DVR qualifies only if its agentVersion is known and Utils.checkVersionIsHigher accepts it
     * against "4.1". A null version makes the let return null, and null == true is false.
     */
    internal fun isEligibleDVR(
        device: Device
    ) = DeviceTypes.isDVR(device.type) && device.agentVersion?.let { agentVersion ->
        Utils.checkVersionIsHigher(agentVersion, "4.1")
    } == true

    /**
     * The XM check comes before the RS check, so a type that matches both is mapped as XM. Any
     * other device becomes a single device-level row. Each device yields a list, and these lists
     * are flattened in order into one list of rows.
     */
    internal suspend fun mapToRows(
        applicableDevices: List<Device>
    ) = applicableDevices.map {
        when {
            DeviceTypes.isXMDVR(it.type) -> mapXMDevice(it)
            DeviceTypes.isRSDVR(it.type) -> mapRSDevice(it)
            else -> listOf(it.toNotifyMeWhenRow())
        }
    }.filterNotNull().flatten()

    /**
     * Uses the TUTK channel info when it has a channel list, and keeps the channels that are
     * paired or online. Channels without info are dropped by mapNotNull. If there is no channel
     * info or no channel list, it falls back to the device's own channels that are online == 1,
     * and with neither it returns an empty list. A present but empty TUTK list gives no rows and
     * does not fall back.
     */
    private fun mapXMDevice(
        device: Device
    ) = (TUTKRepository.getChannelInfo(device)?.channels?.let { channelsList ->
        channelsList
            .map { Pair(it.channel, it.channelInfo) }
            .filter { pair ->
                pair.second?.paired == 1 || pair.second?.online == 1
            }.mapNotNull { pair ->
                pair.second?.toNotifyMeWhenRow(device, pair.first)
            }
    } ?: device.channels?.filter { it.online == 1 }?.map { it.toNotifyMeWhenRow(device) })
        ?: emptyList()

    /**
     * online != 0 treats a null online value as online. The channel mapping runs on
     * Dispatchers.IO, and the caller suspends until it finishes. Only channels with online == 1
     * become rows, each keyed by the channel's cid.
     */
    private suspend fun mapRSDevice(device: Device): List<NotifyMeWhenRow> = if (device.online != 0) {
        viewModelScope.async(Dispatchers.IO) {
            device.channels.orEmpty().filter { it.online == 1 }.map { channel ->
                NotifyMeWhenRow(
                    imageResource = DeviceTypes.getChannelPhoto(device.type, channel.model),
                    deviceType = device.type,
                    deviceId = channel.cid,
                    name = channel.name
                )
            }
        }.await()
    } else {
        emptyList()
    }

    /**
     * Fills the PROMPT pattern. For example, "abc" gives "notify_me_prompt/abc", and a null id
     * gives "notify_me_prompt/null".
     */
    fun createPromptRoute(deviceId: String?) = "$PROMPT_BASE/$deviceId"
    override fun setPrompt(prompt: String) {
        // remove any non text or space chars
        promptLiveData.value = prompt
            .filter {
                // Each character is tested on its own, so only ASCII letters and whitespace
                // survive. For example, "Hi, 2 cats!" becomes "Hi  cats". The regex is rebuilt for
                // every character, and the direct value assignment means this must be called on
                // the main thread.
                it.toString().matches(Regex("([a-zA-Z\\s]*)*"))
            }
    }

    /**
     * Nothing is sent without a device id, and a null prompt is sent as an empty string. The
     * success response is not read; a failure is only logged.
     */
    override fun savePrompt(deviceId: String?, prompt: String?) {
        if (deviceId == null) return
        analyticsRetrofitService.postProactiveNotificationPrompt(
            deviceId,
            ProactiveNotificationConfig(prompt.orEmpty())
        ).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.d(t)
            }
        })
    }

    fun fetchPromptAndModes(deviceId: String) {
        // handlePromptAndModeResults reads index 0 as the prompt response and index 1 as the modes
        // response, so this task order must stay matched. Each task runs its call synchronously
        // with execute().
        ParallelTaskExecutor().execute(
            timeout = 30000,
            onResults = { results -> handlePromptAndModeResults(results) },
            onFailure = { throwable, results -> handleFailure(throwable, results) },
            { analyticsRetrofitService.getProactiveNotificationPrompt(deviceId).execute() },
            { deviceRetrofitService.getDeviceMode(deviceId).execute() },
        )
    }

    internal fun handlePromptAndModeResults(results: Array<out Result<*>>) {
        // Requires both tasks to succeed and exactly two results. The prompt is handled before the
        // modes, so if the modes response is not 2xx, the prompt has already been posted when
        // ERROR is posted. A wrong response type or an empty device list also throws and ends in
        // ERROR.
        if (results.all { it.isSuccess } && results.size == 2) {
            try {
                @Suppress("UNCHECKED_CAST")
                (results[0].getOrThrow() as Response<ProactiveNotificationResponse>).also {
                    handleProactivePrompt(it)
                }
                @Suppress("UNCHECKED_CAST")
                (results[1].getOrThrow() as Response<ModesResponse>).also {
                    handleDeviceModes(it)
                }
                apiStateLiveData.postValue(ApiState.SUCCESS)
            } catch (e: Exception) {
                Timber.d(e)
                apiStateLiveData.postValue(ApiState.ERROR)
            }
        } else {
            apiStateLiveData.postValue(ApiState.ERROR)
        }
    }

    private fun handleDeviceModes(it: Response<ModesResponse>) {
        if (it.isSuccessful) {
            // Only the first device in the body is read, and get(0) throws on an empty list. A
            // null body or null devices posts nothing but still ends in SUCCESS. The arguments
            // follow the PromptModeSettings order: push flags for home, away and night, then the
            // email flags.
            it.body()?.devices?.get(0)?.let { devices ->
                PromptModeSettings(
                    devices.home?.ai?.platform?.push,
                    devices.away?.ai?.platform?.push,
                    devices.night?.ai?.platform?.push,
                    devices.home?.ai?.platform?.email,
                    devices.away?.ai?.platform?.email,
                    devices.night?.ai?.platform?.email
                ).also {
                    modesSettings.postValue(it)
                }
            }
        } else throw IllegalStateException("We failed despite recording success...!")
    }

    private fun handleProactivePrompt(it: Response<ProactiveNotificationResponse>) {
        if (it.isSuccessful) {
            // A 2xx response with no customPrompt posts null, which leaves the mode toggles
            // disabled through modeSettings().
            promptLiveData.postValue(it.body()?.config?.customPrompt)
        } else throw IllegalStateException("We failed despite recording success...!")
    }

    /**
     * The partial results are not inspected; any failure of the parallel run ends in ERROR.
     */
    internal fun handleFailure(
        throwable: Throwable?,
        results: Array<out Result<*>>
    ) {
        Timber.d(throwable)
        apiStateLiveData.postValue(ApiState.ERROR)
    }

    private fun ChannelInfo.toNotifyMeWhenRow(
        device: Device,
        channelId: Int?
    ) = NotifyMeWhenRow(
        imageResource = DeviceTypes.getChannelPhoto(device.type, model),
        deviceType = device.type,
        deviceId = device.channels?.firstOrNull { it.number?.minus(1) == channelId }?.cid,
        name = channelName
    )

    private fun Channel.toNotifyMeWhenRow(
        device: Device
    ) = NotifyMeWhenRow(
        imageResource = DeviceTypes.getChannelPhoto(device.type, model),
        deviceType = device.type,
        deviceId = cid,
        name = name
    )

    private fun Device.toNotifyMeWhenRow() = NotifyMeWhenRow(
        imageResource = DeviceTypes.getPhoto(type, model),
        deviceType = type,
        deviceId = deviceId,
        name = name
    )

    /**
     * One row per device or per channel. For channel rows, deviceId holds the channel's cid, and
     * that id is used in the prompt route and the mode requests.
     */
    data class NotifyMeWhenRow(
        @DrawableRes val imageResource: Int?,
        val deviceType: Int?,
        val deviceId: String?,
        val name: String?
    )

    sealed class Action {
        data class OnTapSupportedDevice(val deviceId: String?) : Action()
        object OnTapUnsupportedDevice : Action()
        data class SavePrompt(val deviceId: String?, val prompt: String?) : Action()
        data class SetToolbarTitle(val title: String?) : Action()
        object RefreshDeviceList : Action()
        object OnOpenPromptScreen : Action()
        data class OnToggleNotifications(
            val isOn: Boolean,
            val email: Boolean?,
            val deviceId: String?,
            val mode: Mode
        ) : Action() {
            enum class Mode {
                HOME, AWAY, NIGHT
            }
        }

        data class OnToggleAwayNotifications(
            val isOn: Boolean,
            val email: Boolean?,
            val deviceId: String?
        ) : Action()

        data class OnToggleHomeNotifications(
            val isOn: Boolean,
            val email: Boolean?,
            val deviceId: String?
        ) : Action()

        data class OnToggleNightNotifications(
            val isOn: Boolean,
            val email: Boolean?,
            val deviceId: String?
        ) : Action()
    }

    /**
     * All the toggle variants end in the same three per-mode setters. Toolbar title changes use a
     * direct value assignment, so they must come on the main thread.
     */
    override fun onAction(action: Action) {
        when (action) {
            is Action.OnTapSupportedDevice -> navigator(createPromptRoute(action.deviceId))
            Action.OnTapUnsupportedDevice -> navigator(SUBSCRIBE_DIALOG)
            is Action.SavePrompt -> savePrompt(action.deviceId, action.prompt)
            is Action.SetToolbarTitle -> toolbarTitleLiveData.value = action.title
            // Reads the current subscription without observing it, so a null subscription is
            // passed on as is. The refreshing flag is set to true here, before the fetch starts.
            Action.RefreshDeviceList -> getActiveSubscription().value.also { subscription ->
                getSubscriptionType(subscription).also { subType ->
                    refreshingListLiveData.postValue(true)
                    fetchDevices(subType, getActiveDevices.invoke(), subscription)
                }
            }
            is Action.OnOpenPromptScreen -> apiStateLiveData.postValue(ApiState.LOADING)
            is Action.OnToggleNotifications -> when (action.mode) {
                Action.OnToggleNotifications.Mode.HOME -> setNotificationsForHomeMode(
                    action.isOn, action.email, action.deviceId
                )
                Action.OnToggleNotifications.Mode.AWAY -> setNotificationsForAwayMode(
                    action.isOn, action.email, action.deviceId
                )
                Action.OnToggleNotifications.Mode.NIGHT -> setNotificationsForNightMode(
                    action.isOn, action.email, action.deviceId
                )
            }
            is Action.OnToggleAwayNotifications -> setNotificationsForAwayMode(
                action.isOn, action.email, action.deviceId
            )
            is Action.OnToggleHomeNotifications -> setNotificationsForHomeMode(
                action.isOn, action.email, action.deviceId
            )
            is Action.OnToggleNightNotifications -> setNotificationsForNightMode(
                action.isOn, action.email, action.deviceId
            )
        }
    }

    var navigateToDeviceId: String? = null

    /**
     * The local push flag is changed before the request and only if settings were already loaded;
     * the email flags stay as they are. The repository key is the device id followed by
     * "Nightnotify".
     */
    private fun setNotificationsForNightMode(isOn: Boolean, email: Boolean?, deviceId: String?) {
        modesSettings.value = modesSettings.value?.copy(isOnInNightMode = isOn)
        sendModeToggleRequest("night", isOn, email, deviceId)
        if (deviceId != null) ModesRepository.setSwannShieldNotifyMeWhenEnabledLiveData(
            "${deviceId}Nightnotify",
            isOn
        )
    }

    /**
     * Turns the AI alerts of [device] on or off in Home, the disarmed mode, for the given category
     * events (the request covers the device's AI push as a whole).
     */
    fun enableAlertsForCategories(device: ModesDevice, events: List<String?>, enabled: Boolean) {
        Timber.d("AI alerts of ${device.id} for $events set to $enabled")
        // Passes null as the email flag, and the events list is used only in the log.
        setNotificationsForHomeMode(enabled, null, device.id)
    }

    private fun setNotificationsForHomeMode(isOn: Boolean, email: Boolean?, deviceId: String?) {
        modesSettings.value = modesSettings.value?.copy(isOnInHomeMode = isOn)
        sendModeToggleRequest("home", isOn, email, deviceId)
        if (deviceId != null) ModesRepository.setSwannShieldNotifyMeWhenEnabledLiveData(
            "${deviceId}Homenotify",
            isOn
        )
    }

    private fun setNotificationsForAwayMode(isOn: Boolean, email: Boolean?, deviceId: String?) {
        modesSettings.value = modesSettings.value?.copy(isOnInAwayMode = isOn)
        sendModeToggleRequest("away", isOn, email, deviceId)
        if (deviceId != null) ModesRepository.setSwannShieldNotifyMeWhenEnabledLiveData(
            "${deviceId}Awaynotify",
            isOn
        )
    }

    /**
     * mode is one of "home", "away" or "night". The response is ignored and a failure is only
     * logged, so the local toggle and repository flag set by the caller stay as set whatever the
     * outcome.
     */
    private fun sendModeToggleRequest(
        mode: String,
        isOn: Boolean,
        email: Boolean?,
        deviceId: String?
    ) {
        deviceRetrofitService.configModeProactiveNotifications(
            ModesAi(
                AiPlatform(isOn, email)
            ),
            deviceId,
            mode
        ).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.d(t)
            }
        })
    }

    /**
     * The stored preference is read once, on first access.
     */
    private val showNotifyMeWhenInfoLiveData: MutableLiveData<Boolean> by lazy {
        if (SharedPreferenceUtils.shouldShowNotifyMeWhenInfo()) MutableLiveData(true)
        else MutableLiveData(false)
    }

    fun getShowNotifyMeWhenInfo(): LiveData<Boolean> = showNotifyMeWhenInfoLiveData

    /**
     * Hides the info and records this in shared preferences; showNotifyMeWhenInfo shows it again
     * without changing the preference.
     */
    fun setShowNotifyMeWhenInfo() {
        showNotifyMeWhenInfoLiveData.value = false
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
    }

    fun showNotifyMeWhenInfo() {
        showNotifyMeWhenInfoLiveData.value = true
    }

    /**
     * Fetched once at construction, and setup observes it.
     */
    val activeSubscriptionLD = getActiveSubscription()
    /**
     * Removing the observer first makes this run once per setup, so later subscription updates do
     * not refetch or navigate again.
     */
    override fun onChanged(subscription: Subscription?) {
        activeSubscriptionLD.removeObserver(this)
        fetchDevices(
            getSubscriptionType(subscription),
            getActiveDevices(),
            subscription
        )
        navigator(DEVICE_LIST)
    }

    companion object {
        private const val PROMPT_BASE = "notify_me_prompt"
        const val DEVICE_ID_ARG = "{deviceId}"
        /**
         * The route pattern is "notify_me_prompt/{deviceId}", and createPromptRoute builds its
         * concrete form.
         */
        const val PROMPT = "$PROMPT_BASE/$DEVICE_ID_ARG"
        const val DEVICE_LIST = "notify_me_device_list"
        const val SUBSCRIBE_DIALOG = "notify_me_subscribe"
        const val LOADING = "notify_me_loading"
        private const val DUMMY_SUB_KEY = "com.norrazo.complete.month"

        private val dummySub =
            Subscription(null, null, null, null, null, null, DUMMY_SUB_KEY, null, null, null)
    }

    class Factory(
        val activeSubscriptionFactory: () -> LiveData<Subscription> = ActiveSubscriptionProvider,
        val deviceListFactory: () -> List<Device> = DeviceListProvider(MainRepository),
        val subscriptionTypeMapper: (Subscription?) -> SubscriptionType? = SubscriptionTypeMapper,
        val analyticsService: AnalyticsRetrofitService = getAnalyticsRetrofitService(),
        val deviceService: DeviceRetrofitService = getDeviceRetrofitService()
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so this factory always builds a NotifyMeViewModel, with IO and
         * Main as the dispatchers.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = NotifyMeViewModel(
            activeSubscriptionFactory,
            deviceListFactory,
            subscriptionTypeMapper,
            analyticsService,
            deviceService,
            Dispatchers.IO,
            Dispatchers.Main
        ) as T
    }

    /**
     * The three isOn flags hold the push setting per mode. disableChanges is filled in by
     * modeSettings() from the prompt, not by the server response.
     */
    data class PromptModeSettings(
        val isOnInHomeMode: Boolean?,
        val isOnInAwayMode: Boolean?,
        val isOnInNightMode: Boolean?,
        val emailHome: Boolean? = false,
        val emailAway: Boolean? = false,
        val emailNight: Boolean? = false,
        val disableChanges: Boolean = false,
        val isSavingDescription: Boolean = false
    )
}
