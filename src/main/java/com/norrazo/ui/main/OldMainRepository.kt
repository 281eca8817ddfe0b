/*
 * Holds app-wide state for the main screen in one singleton object: the ordered device list (kept
 * in MainRepository's LiveData), the account's active mode and per-device modes, mode
 * configurations, schedules, timezone and the current subscription. Most getters start a Retrofit
 * request whose callback writes into a MutableLiveData that the caller observes, so results arrive
 * later rather than as return values. A mode change runs checkAlarmStatusAndUpdateModes, then
 * updateModes, then getModeStatus polling, with rollback through modeState on failure.
 * getModeStatus, getDeviceModeConfigurations and refreshDeviceDetails retry on Handlers, using
 * counters and busy flags. Two countdown timers, restarted by resetDestroyCountdownTimer,
 * disconnect TUTK sessions and call the registered ShutdownListener when they run out.
 */
package com.norrazo.ui.main

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.interfaces.FailureCallback
import com.norrazo.interfaces.RefreshUIListener
import com.norrazo.interfaces.ShutdownListener
import com.norrazo.interfaces.SimpleListener
import com.norrazo.interfaces.SwipeRefreshListener
import com.norrazo.network.getAlarmRetrofitService
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.network.models.devices.ModesResponse
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.subscriptions.GetAlarmResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.models.users.UserParams
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.WakeupUtil
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.SchedulesModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object OldMainRepository {
    /**
     * String values of the alarm state. Of these, only ALARM_ACTIVE is compared in this object, in
     * checkAlarmStatusAndUpdateModes, where it blocks a mode change.
     */
    const val ALARM_OFF = "Off"
    const val ALARM_UNKNOWN = "Unknown"
    const val ALARM_EXIT = "Exit"
    const val ALARM_ENTRY = "Entry"
    const val ALARM_ARMED = "Armed"
    const val ALARM_ACTIVE = "Active"

    /**
     * Listener fields are set by screens and stay held until they are replaced; nothing here
     * clears them.
     */
    var refreshUIListener: RefreshUIListener? = null
    private var swipeRefreshListener: SwipeRefreshListener? = null
    private var failureCallback: FailureCallback? = null
    private var shutdownListener: ShutdownListener? = null
    /**
     * Chooses which destroy timer resetDestroyCountdownTimer starts. registerShutdownListener
     * resets it to false, and setDestroyIntervalStatus sets it.
     */
    private var isLongInterval = false
    /**
     * Countdown lengths in milliseconds: 30 seconds for the short timer and 15 minutes for the
     * long one.
     */
    private const val SHORT_DESTROY_INTERVAL = 30000L
    private const val LONG_DESTROY_INTERVAL = 900000L
    // The same details as MainRepository's, which the devices tab and the settings hub read.
    @get:JvmName("deviceDetails")
    val deviceDetails: LiveData<DeviceDetails?> = MainRepository.deviceDetails
    fun getDeviceDetails() = deviceDetails
    @get:JvmName("deviceList")
    val deviceList: List<Device>? get() = deviceDetails.value?.deviceList
    fun getDeviceList() = deviceList
    /**
     * True only while MainRepository.setDeviceDetails runs inside setDeviceDetails, so code
     * reached from that call can tell whether this was a device info update.
     */
    var deviceValuesUpdated = false
    /**
     * Reorders the device list to match the order saved in preferences and then hands the details
     * to MainRepository. With no saved order, it uses the list's own ids, which leaves the order
     * unchanged. For example, saved order [b, a] with list [a, b, c] gives [b, a, c]: saved ids
     * come first, and devices not in the saved order keep their relative order at the end. Saved
     * ids with no matching device are skipped. The list is replaced on the passed object, which by
     * default is the current LiveData value.
     */
    fun setDeviceDetails(
        deviceDetails: DeviceDetails? = this.deviceDetails.value,
        deviceInfoUpdate: Boolean = false
    ) {
        deviceValuesUpdated = deviceInfoUpdate

        val orderedList = mutableListOf<Device>()
        val deviceOrder = SharedPreferenceUtils.deviceOrder ?: deviceDetails?.deviceList?.mapNotNull { it.deviceId } ?: listOf<String>()

        deviceOrder.forEach { deviceId ->
            val device = deviceDetails?.deviceList?.find { it.deviceId == deviceId }
            device?.let { orderedList.add(it) }
        }
        // Devices with a null deviceId are never in deviceOrder, so they also end up here at the
        // tail.
        orderedList.addAll(deviceDetails?.deviceList?.filter { it.deviceId !in deviceOrder } ?: emptyList())
        deviceDetails?.deviceList = orderedList

        MainRepository.setDeviceDetails(deviceDetails)

        deviceValuesUpdated = false
    }

    fun setHideSwipeRefresh(swipeRefreshListener: SwipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener
    }

    fun setOnFailureCallback(failureCallback: FailureCallback) {
        this.failureCallback = failureCallback
    }

    fun setRefreshListener(refreshListener: RefreshUIListener) {
        refreshUIListener = refreshListener
    }

    fun setShutdownListener(shutdownListener: ShutdownListener) {
        this.shutdownListener = shutdownListener
    }

    /**
     * Matches on either deviceId or p2PId. If the argument's deviceId is null, a listed device
     * with a null deviceId also matches.
     */
    fun getDevice(device: Device): Device? {
        return deviceList?.find { it.deviceId == device.deviceId || it.p2PId == device.p2PId }
    }

    fun getDevice(id: String?): Device? {
        if (id == null) return null
        return deviceList?.find { it.deviceId == id || it.p2PId == id }
    }

    private val updateAvailableDeviceIds = mutableSetOf<String>()

    // No update information is requested here; the callback is never invoked.
    fun getAllOTAInfo(onRSDVRsNeedUpdate: ((devices: List<Device>) -> Unit)? = null) {
    }

    fun isUpdateAvailable(id: String?): Boolean {
        if (id == null) return false
        return updateAvailableDeviceIds.contains(id)
    }

    /**
     * A device counts as a tracker camera when CapabilityRepository reports local storage for its
     * type. With no list this returns an empty list.
     */
    fun getTrackerCameras(): List<Device> {
        return deviceList?.filter { CapabilityRepository.hasLocalStorage(it.type) } ?: emptyList()
    }

    private val mutableActiveMode = MutableLiveData<String>()
    val activeMode: LiveData<String> = mutableActiveMode
    /**
     * Writes to LiveData and preferences only when the value changes, so observers are not
     * re-notified for the same mode. "Loading" is also passed through here while a change is in
     * flight.
     */
    fun setActiveMode(mode: String) {
        if (mutableActiveMode.value != mode) {
            mutableActiveMode.value = mode
            SharedPreferenceUtils.activeMode = mode
        }
    }

    private val mutableIsModeEditable = MutableLiveData<Boolean>(false)
    /**
     * Starts false and becomes true once getDeviceModeConfigurations succeeds or gives up after
     * its retries.
     */
    val isModeEditable = mutableIsModeEditable as LiveData<Boolean>
    /**
     * Null until the first configuration fetch. Callers compare it with true, so null counts as
     * not fetching.
     */
    var isGettingDeviceModeConfigurations: Boolean? = null
        private set

    private val mutableDeviceModes = MutableLiveData<Map<String, String>>()
    @get:JvmName("deviceModes")
    val deviceModes = mutableDeviceModes as LiveData<Map<String, String>>
    fun getDeviceModes() = deviceModes

    /**
     * Holds the pair (mode to restore on failure, mode requested). updateModes writes it and reads
     * the first value to roll back.
     */
    var modeState = Pair("Home", "Home")
        private set
    private val mutablePresetSettings = MutableLiveData<PresetSettings>()
    private val mutableSchedules = MutableLiveData<List<Schedule>>()
    val schedules = mutableSchedules as LiveData<List<Schedule>>
    private val mutableTimezone = MutableLiveData("")
    private var isGettingModeStatus = false
    /**
     * Created without a Looper, so they post to the looper of the thread that first initializes
     * this object. Each handler carries only one polling chain, because every run clears its
     * pending callbacks first.
     */
    private val getModeStatusHandler = Handler()
    private val getModesHandler = Handler()
    private val mutableCurrentActiveSubscription = MutableLiveData<SubscriptionType?>()
    /**
     * Read from preferences once, when the object is initialized. Nothing in this object changes
     * it later.
     */
    private val mutableName = MutableLiveData(SharedPreferenceUtils.name)
    val name = mutableName as LiveData<String>

    /**
     * Asks the cloud for the alarm state before changing modes. While the alarm is "Active", a
     * toast is shown and the mode is left alone. Any other state, including a missing body or a
     * null state, goes on to updateModes. A network failure shows a toast and does not change the
     * mode.
     */
    fun checkAlarmStatusAndUpdateModes(
        pendingMode: String,
        context: Context?,
        onModeUpdated: (() -> Unit)? = null
    ) {
        getAlarmRetrofitService().getAlarm().enqueue(
            object : Callback<GetAlarmResponseBody> {
                override fun onResponse(
                    call: Call<GetAlarmResponseBody>,
                    response: Response<GetAlarmResponseBody>
                ) {
                    Timber.i("AlarmLogs: Alarm Status ${response.body()}")
                    val state = response.body()?.alarm?.state
                    when (state) {
                        ALARM_ACTIVE -> {
                            Toast.makeText(
                                context,
                                R.string.alarm_active_disabled_function_message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        else -> {
                            updateModes(pendingMode, context, onModeUpdated)
                        }
                    }
                }

                override fun onFailure(call: Call<GetAlarmResponseBody>, t: Throwable) {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    /**
     * Sends a mode change and shows "Loading" in the meantime. If the requested mode is already
     * active, nothing is sent.
     */
    fun updateModes(
        pendingMode: String,
        context: Context?,
        onModeUpdated: (() -> Unit)? = null
    ) {
        if (pendingMode == mutableActiveMode.value) return
        // When a change is already loading, the earlier restore mode is kept, so a rollback
        // returns to the last real mode. For example, with Home active, a request for Away gives
        // (Home, Away). A request for Night while that is loading gives (Home, Night), and a
        // failure restores Home.
        modeState = Pair(if (mutableActiveMode.value == "Loading") modeState.first else mutableActiveMode.value ?: "Home", pendingMode)
        setActiveMode("Loading")
        getDeviceRetrofitService()
            .updateMode(pendingMode)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Toast.makeText(
                        context,
                        R.string.change_mode_failed,
                        Toast.LENGTH_LONG
                    ).show()
                    setActiveMode(modeState.first)
                }

                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    val cloudGeneralResponse = response.body()
                    // Only an explicit true status counts as success. A null body or a false
                    // status goes to the rollback branch.
                    if (cloudGeneralResponse?.status == true) {
                        onModeUpdated?.invoke()
                        setActiveMode(pendingMode)

                        // Device modes are polled again 10 seconds later, and getModeStatus keeps
                        // re-polling from there.
                        getModeStatusHandler.postDelayed({ getModeStatus() }, 10000)
                        SharedPreferenceUtils.activeMode = pendingMode
                        // Home-screen widgets are refreshed only when ModesRepository can convert
                        // the mode name.
                        ModesRepository.convertModes(pendingMode)?.let { Utils.updateWidgets(it) }
                    } else {
                        Toast.makeText(
                            context,
                            R.string.change_mode_failed,
                            Toast.LENGTH_LONG
                        ).show()
                        setActiveMode(modeState.first)
                    }
                }
            })
    }

    /**
     * Fetches device details and copies each device's mode into deviceModes. After a success it
     * re-polls every 5 seconds while count is below 3, so there are up to four successful polls.
     * Failures retry every 5 seconds with failCount, up to three extra attempts, and keep count
     * unchanged. The busy flag drops calls made while a request is in flight, and pending polls
     * are cleared so only one chain runs.
     */
    fun getModeStatus(count: Int = 0, failCount: Int = 0) {
        if (isGettingModeStatus) {
            return
        }

        isGettingModeStatus = true
        getModeStatusHandler.removeCallbacksAndMessages(null)
        getDeviceRetrofitService()
            .getDeviceDetails()
            .enqueue(object : Callback<DeviceDetails> {
                override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
                    if (failCount < 3) {
                        // The flag is cleared before the retry is posted; otherwise the retry
                        // would return at the busy check.
                        isGettingModeStatus = false
                        getModeStatusHandler.postDelayed({ getModeStatus(count, failCount + 1) }, 5000)
                    } else {
                        isGettingModeStatus = false
                        Timber.e("Get mode status failed 3 times")
                    }
                }

                override fun onResponse(
                    call: Call<DeviceDetails>,
                    response: Response<DeviceDetails>
                ) {
                    isGettingModeStatus = false
                    response.body()?.deviceList?.let {
                        setDeviceModes(it)
                    }
                    if (count < 3) {
                        getModeStatusHandler.postDelayed({ getModeStatus(count + 1, failCount) }, 5000)
                    }
                }
            })
    }

    /**
     * Modes count as available when the current details carry an account mode value.
     */
    fun isModesAvailable(): Boolean {
        return deviceDetails.value?.accountMode?.mode != null
    }

    /**
     * Replaces the whole map. Devices without an id or without a mode are left out, so they no
     * longer appear in deviceModes.
     */
    fun setDeviceModes(deviceList: List<Device>) {
        val deviceModes = mutableMapOf<String, String>()
        deviceList.forEach { device ->
            val deviceId = device.deviceId ?: return@forEach
            val mode = device.mode ?: return@forEach
            deviceModes[deviceId] = mode
        }
        mutableDeviceModes.value = deviceModes
    }

    /**
     * Copies the map into a new instance before writing, so LiveData observers receive a new
     * object and never a mutated shared one. A null id is ignored.
     */
    fun setDeviceMode(deviceId: String?, mode: String) {
        if (deviceId == null) return
        val currentDeviceModes = mutableDeviceModes.value
        if (currentDeviceModes == null) {
            mutableDeviceModes.value = mapOf(Pair(deviceId, mode))
        } else {
            val updatedModes = mutableMapOf<String, String>()
            updatedModes.putAll(currentDeviceModes)
            updatedModes[deviceId] = mode
            mutableDeviceModes.value = updatedModes
        }
    }

    /**
     * Reverse lookup: returns the ids whose mode equals the given one, or an empty list when no
     * modes are known.
     */
    fun getModeDevices(mode: String): List<String> {
        val modeDevices = mutableListOf<String>()
        deviceModes.value?.forEach { entry ->
            if (mode == entry.value) {
                modeDevices.add(entry.key)
            }
        }
        return modeDevices
    }

    /**
     * Listeners waiting for the configuration fetch. Each listener gets onDone once and is then
     * removed.
     */
    val deviceModeConfigurationsListeners = mutableListOf<SimpleListener>()
    /**
     * Fetches mode configurations and attaches them to each device. Calls made while a fetch runs
     * only queue their listener. Failed or unsuccessful attempts retry every 3 seconds up to count
     * 3, which means four attempts in all. Retries pass a null listener, so the original listeners
     * stay queued.
     */
    fun getDeviceModeConfigurations(listener: SimpleListener? = null, count: Int = 0) {
        listener?.let {
            deviceModeConfigurationsListeners.add(it)
        }

        if (isGettingDeviceModeConfigurations == true) {
            return
        }

        isGettingDeviceModeConfigurations = true
        getModesHandler.removeCallbacksAndMessages(null)
        getDeviceRetrofitService()
            .getModes()
            .enqueue(object : Callback<ModesResponse> {
                override fun onFailure(call: Call<ModesResponse>, t: Throwable) {
                    Timber.e(t)
                    if (count < 3) {
                        isGettingDeviceModeConfigurations = false
                        getModesHandler.postDelayed({ getDeviceModeConfigurations(null, count + 1) }, 3000)
                    } else {
                        isGettingDeviceModeConfigurations = false
                        mutableIsModeEditable.value = true
                        // After the last failed retry all queued listeners are notified and the
                        // queue is cleared.
                        deviceModeConfigurationsListeners.forEach {
                            it.onDone()
                        }
                        deviceModeConfigurationsListeners.clear()
                    }
                }

                override fun onResponse(
                    call: Call<ModesResponse>,
                    response: Response<ModesResponse>
                ) {
                    // On success, each device's modeDevices is emptied and refilled with the
                    // entries whose id or parentId equals the device's id. Sub-entries therefore
                    // attach to their parent device. The devices are changed in place, and
                    // deviceDetails is not re-posted.
                    if (response.body()?.status == true) {
                        isGettingDeviceModeConfigurations = false
                        val devices = response.body()?.devices

                        deviceDetails.value?.deviceList?.let {
                            for (device in it) {
                                if (device.modeDevices == null) {
                                    device.modeDevices = arrayListOf()
                                }
                                device.modeDevices?.clear()
                                if (devices == null) continue
                                for (modesDevice in devices) {
                                    if (modesDevice.id == device.deviceId || modesDevice.parentId == device.deviceId) {
                                        device.modeDevices?.add(modesDevice)
                                    }
                                }
                            }
                        }
                        mutableIsModeEditable.value = true
                    } else {
                        if (count < 3) {
                            isGettingDeviceModeConfigurations = false
                            getModesHandler.postDelayed({ getDeviceModeConfigurations(null, count + 1) }, 3000)
                        } else {
                            isGettingDeviceModeConfigurations = false
                            mutableIsModeEditable.value = true
                        }
                    }

                    // This runs after every response, including one with a false status that has
                    // just scheduled a retry, so queued listeners may be told done before the
                    // retries finish.
                    deviceModeConfigurationsListeners.forEach {
                        it.onDone()
                    }
                    deviceModeConfigurationsListeners.clear()
                }
            })
    }

    /**
     * Applies edited sensitivity and notification settings to the cached mode configurations in
     * place. Only Night, Home and Away with "motion" or "soundDetected" settings are handled, and
     * other values are skipped. Both push and email take the single isPlatformEnabled value. A
     * change with no matching modeDevice on a device is skipped for that device. The device list
     * must exist when this is called, because the iterator is asserted non-null.
     */
    fun setDeviceModeConfigurations(modeChanges: List<ModesRequestBody>?) {
        val iterator = deviceDetails.value?.deviceList?.listIterator()
        while (iterator!!.hasNext()) {
            val device = iterator.next()
            modeChanges?.forEach { modeChange ->
                val modeDevice = device.modeDevices?.find { it.id == modeChange.deviceId } ?: return@forEach
                when (modeChange.mode) {
                    "Night" -> {
                        when (modeChange.settings) {
                            "motion" -> {
                                modeDevice.night?.motion?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.night?.motion?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.night?.motion?.platform?.email = modeChange.isPlatformEnabled
                            }
                            "soundDetected" -> {
                                modeDevice.night?.soundDetection?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.night?.soundDetection?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.night?.soundDetection?.platform?.email = modeChange.isPlatformEnabled
                            }
                        }
                    }
                    "Home" -> {
                        when (modeChange.settings) {
                            "motion" -> {
                                modeDevice.home?.motion?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.home?.motion?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.home?.motion?.platform?.email = modeChange.isPlatformEnabled
                            }
                            "soundDetected" -> {
                                modeDevice.home?.soundDetection?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.home?.soundDetection?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.home?.soundDetection?.platform?.email = modeChange.isPlatformEnabled
                            }
                        }
                    }
                    "Away" -> {
                        when (modeChange.settings) {
                            "motion" -> {
                                modeDevice.away?.motion?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.away?.motion?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.away?.motion?.platform?.email = modeChange.isPlatformEnabled
                            }
                            "soundDetected" -> {
                                modeDevice.away?.soundDetection?.device?.sensitivity = modeChange.sensitivity
                                modeDevice.away?.soundDetection?.platform?.push = modeChange.isPlatformEnabled
                                modeDevice.away?.soundDetection?.platform?.email = modeChange.isPlatformEnabled
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only devices whose type is RS_DVR or XM_DVR are returned. Without a list, the result is
     * empty.
     */
    fun getDropboxDevices(): List<Device> {
        return deviceList?.filter { it.type == DeviceTypes.RS_DVR || it.type == DeviceTypes.XM_DVR } ?: emptyList()
    }

    /**
     * Ticks every second. On the last tick, when under 1.5 seconds remain (about 1000 ms), TUTK
     * connections are dropped, but only if a shutdown listener is registered. onFinish then asks
     * that listener to shut down.
     */
    private val shortDestroyCountdownTimer = object : CountDownTimer(SHORT_DESTROY_INTERVAL, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            Timber.e("checkDestroy Killing NorthwindCam in $millisUntilFinished...")
            if (millisUntilFinished < 1500) {
                shutdownListener?.let {
                    TUTKRepository.disconnectAll()
                }
            }
        }

        override fun onFinish() {
            shutdownListener?.shutdown()
        }
    }

    /**
     * Same behaviour as the short timer, but it runs for 15 minutes.
     */
    private val longDestroyCountdownTimer = object : CountDownTimer(LONG_DESTROY_INTERVAL, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            Timber.e("checkDestroy Killing NorthwindCam in $millisUntilFinished...")
            if (millisUntilFinished < 1500) {
                shutdownListener?.let {
                    TUTKRepository.disconnectAll()
                }
            }
        }

        override fun onFinish() {
            shutdownListener?.shutdown()
        }
    }

    /**
     * Cancels both timers before starting one, so only one countdown runs and each call restarts
     * it from its full length.
     */
    fun resetDestroyCountdownTimer() {
        shortDestroyCountdownTimer.cancel()
        longDestroyCountdownTimer.cancel()
        if (isLongInterval) {
            longDestroyCountdownTimer.start()
        } else {
            shortDestroyCountdownTimer.start()
        }
    }

    fun cancelDestroyCountdownTimer() {
        shortDestroyCountdownTimer.cancel()
        longDestroyCountdownTimer.cancel()
    }

    /**
     * Unlike setShutdownListener, this also brings back the 30-second interval for the next timer
     * reset.
     */
    fun registerShutdownListener(shutdownListener: ShutdownListener) {
        this.shutdownListener = shutdownListener
        isLongInterval = false
    }

    /**
     * A null argument is treated as false, so the short interval applies.
     */
    fun setDestroyIntervalStatus(isLongInterval: Boolean? = false) {
        this.isLongInterval = isLongInterval ?: false
    }

    /**
     * Returns the unstarted Call; the caller chooses whether to enqueue it or execute it.
     * deletePresetSettings works the same way.
     */
    fun getPresetSettings(deviceId: String?): Call<PresetSettings> {
        return getDeviceRetrofitService().getPresetSettings(deviceId)
    }

    fun deletePresetSettings(deviceId: String?): Call<PresetSettings> {
        return getDeviceRetrofitService().deletePresetSettings(deviceId)
    }

    /**
     * Returns the schedules LiveData at once, and the request fills it in later. A failure posts
     * null rather than keeping the old list.
     */
    fun fetchSchedules(): LiveData<List<Schedule>> {
        getDeviceRetrofitService()
            .getSchedules()
            .enqueue(object : Callback<SchedulesModel> {
                override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                    setSchedules(null)
                }

                override fun onResponse(
                    call: Call<SchedulesModel>,
                    response: Response<SchedulesModel>
                ) {
                    val schedules = response.body()?.schedules
                    setSchedules(schedules)
                }
            })
        return schedules
    }

    /**
     * Called with no argument, it re-posts the current value, which notifies observers again
     * without changing the data.
     */
    fun setSchedules(schedules: List<Schedule>? = mutableSchedules.value) {
        mutableSchedules.value = schedules
    }

    /**
     * The timezone starts as an empty string, not null, so the default parameter does not fetch on
     * the first call. A fetch happens only when isFetch is passed as true, or after a failed fetch
     * has set the value to null.
     */
    fun getTimezone(isFetch: Boolean = mutableTimezone.value == null): LiveData<String> {
        if (isFetch) {
            getUserRetrofitService().getUserParams()
                .enqueue(object : Callback<UserParams> {
                    override fun onFailure(call: Call<UserParams>, t: Throwable) {
                        mutableTimezone.value = null
                    }

                    override fun onResponse(
                        call: Call<UserParams>,
                        response: Response<UserParams>
                    ) {
                        mutableTimezone.value = response.body()?.user?.timezone
                    }
                })
        }
        return mutableTimezone
    }

    fun setTimezone(timezone: String?) {
        mutableTimezone.value = timezone
    }

    /**
     * Used for a device known only from a notification. If it is not already listed, details
     * holding just this device are built with a null status and accountMode and passed through
     * setDeviceDetails.
     */
    fun addTemporaryDeviceDetailsFromNotification(device: Device) {
        if (getDevice(device.deviceId) == null) { //If device is not already added, add to list temporarily
            setDeviceDetails(
                deviceDetails = DeviceDetails(
                    status = null,
                    accountMode = null,
                    deviceList = listOf(device),
                    error = null,
                    timestamp = System.currentTimeMillis()
                ),
                false
            )
        }
    }

    /**
     * Pending mode configuration edits, kept as lists of ModesDevice under each mode name.
     */
    private val modeDevicesToUpdate = mutableMapOf<String, MutableList<ModesDevice>>()
    /**
     * Upserts by id: an entry with the same id is removed and the new one is appended, so it moves
     * to the end of the list. A null modeDevice is ignored.
     */
    fun setModeDevicesToUpdate(mode: String, modeDevice: ModesDevice?) {
        if (modeDevice == null) return
        if (modeDevicesToUpdate.contains(mode)) {
            val item = modeDevicesToUpdate[mode]?.firstOrNull { it.id == modeDevice.id }
            if (item != null) {
                modeDevicesToUpdate[mode]?.remove(item)
                modeDevicesToUpdate[mode]?.add(modeDevice)
            } else {
                modeDevicesToUpdate[mode]?.add(modeDevice)
            }
        } else {
            modeDevicesToUpdate[mode] = mutableListOf()
            modeDevicesToUpdate[mode]?.add(modeDevice)
        }
    }

    fun clearModeDevicesToUpdate() {
        modeDevicesToUpdate.clear()
    }

    /**
     * Returns the pending edit for this id under the given mode, or null when the id is null or no
     * edit matches.
     */
    fun getModeDevicesToUpdate(mode: String, id: String?): ModesDevice? {
        if (id == null) return null
        Timber.d("checkModes Simple isDeviceIdToUpdate: ${deviceIdsToUpdate.contains(mode)} ${deviceIdsToUpdate[mode]}")
        return if (modeDevicesToUpdate.contains(mode)) {
            modeDevicesToUpdate[mode]?.firstOrNull { it.id == id }
        } else {
            null
        }
    }

    private val deviceIdsToUpdate = mutableMapOf<String, MutableList<String>>()
    /**
     * Works as a toggle for each mode. The first call adds the id and a second call with the same
     * id removes it. For example, setting "cam1" under "Away" twice leaves the Away list empty,
     * and that empty list stays in the map.
     */
    fun setDeviceIdToUpdate(mode: String, id: String?) {
        if (id == null) return
        if (deviceIdsToUpdate.contains(mode)) {
            if (deviceIdsToUpdate[mode]?.contains(id) == true) {
                deviceIdsToUpdate[mode]?.remove(id)
            } else {
                deviceIdsToUpdate[mode]?.add(id)
            }
        } else {
            deviceIdsToUpdate[mode] = mutableListOf()
            deviceIdsToUpdate[mode]?.add(id)
        }
    }

    fun clearDeviceIdsToUpdate() {
        deviceIdsToUpdate.clear()
    }

    fun isDeviceIdToUpdate(mode: String, id: String?): Boolean {
        if (id == null) return false
        Timber.d("checkModes Simple isDeviceIdToUpdate: ${deviceIdsToUpdate.contains(mode)} ${deviceIdsToUpdate[mode]}")
        return deviceIdsToUpdate[mode]?.contains(id) == true
    }

    /**
     * Starts a fetch only when no type is known and none is in flight. Because a failure or a
     * response with no active subscription leaves the value null, the next call fetches again.
     */
    fun getCurrentActiveSubscription(): LiveData<SubscriptionType?> {
        if (mutableCurrentActiveSubscription.value == null && isFetchingSubscriptions == false) {
            fetchCurrentActiveSubscription()
        }
        return mutableCurrentActiveSubscription
    }

    private var isFetchingSubscriptions = false
    fun fetchCurrentActiveSubscription() {
        isFetchingSubscriptions = true
        getSubscriptionsRetrofitService().getSubscriptions()
            .enqueue(object: Callback<SubscriptionsResponseBody> {
                override fun onResponse(
                    call: Call<SubscriptionsResponseBody>,
                    response: Response<SubscriptionsResponseBody>
                ) {
                    isFetchingSubscriptions = false
                    // Takes the first subscription that SubscriptionUtils reports as active by
                    // expiryTimestamp. If none is active, null is passed to getSubscriptionType.
                    mutableCurrentActiveSubscription.value = SubscriptionUtils.getSubscriptionType(
                        response.body()?.subscriptions?.firstOrNull { SubscriptionUtils.isActive(it.expiryTimestamp) }
                    )
                }

                override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
                    isFetchingSubscriptions = false
                    mutableCurrentActiveSubscription.value = null
                }
            })
    }

    /**
     * Reloads device details and returns the shared LiveData that is updated afterwards. On the
     * first failure, the failure callback is notified with -1 and the swipe refresh spinner is
     * hidden. Retries then run every 3 seconds up to count 3, which means four attempts in all.
     */
    fun refreshDeviceDetails(count: Int = 0): LiveData<DeviceDetails?> {
        getDeviceRetrofitService().apply {
            getDeviceDetails().enqueue(object : Callback<DeviceDetails?> {
                override fun onFailure(call: Call<DeviceDetails?>, t: Throwable) {
                    if (count == 0) {
                        failureCallback?.onFailure(-1)
                        swipeRefreshListener?.hideSwipeRefresh()
                    }
                    if (count < 3) {
                        Handler().also {
                            it.postDelayed({ refreshDeviceDetails(count + 1) }, 3000)
                        }
                    }
                }

                override fun onResponse(
                    call: Call<DeviceDetails?>,
                    response: Response<DeviceDetails?>
                ) {
                    swipeRefreshListener?.hideSwipeRefresh()
                    // All TUTK connections are dropped before the new list is applied, so sessions
                    // reconnect against the refreshed devices.
                    TUTKRepository.disconnectAll()
                    getAllOTAInfo()
                    Handler(Looper.getMainLooper()).also {
                        it.postDelayed({
                            // The new details are applied one second later. A successful response
                            // with a null body passes null through setDeviceDetails and clears
                            // deviceModes through the empty list. Devices are then woken up
                            // whether or not the response succeeded.
                            if (response.isSuccessful) response.body().let { details ->

                                setDeviceDetails(details, false)
                                setDeviceModes(details?.deviceList ?: emptyList())
                            }
                            WakeupUtil.automaticallyWakeUpDevice()
                        }, 1000)
                    }

                }
            })
        }
        return deviceDetails
    }
}
