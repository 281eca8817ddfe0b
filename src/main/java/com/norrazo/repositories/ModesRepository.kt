/*
 * Holds the app-wide state for security modes: the account's active mode, per-device mode
 * configurations, the device names in each mode, per-device shield, notify and pet-minder flags,
 * the upcoming end of a pause and a widget timestamp, most of it exposed as LiveData. changeMode
 * and incrementPauseMode send the mode request, restore the previous mode if it fails, and on
 * success start refreshDeviceModes polling and alarm status fetches. getModes loads device
 * configurations. For devices under an LS DVR parent it also fetches channel info in parallel, and
 * handleResults merges both on the main thread into deviceModeConfigMap.
 * checkAlarmStatusAndUpdateModes lets changeMode run only when the alarm is not active.
 */
package com.norrazo.repositories

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getAlarmRetrofitService
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.MetaData
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesDurationBody
import com.norrazo.network.models.devices.ModesResponse
import com.norrazo.network.models.devices.UpcomingModeChange
import com.norrazo.network.models.subscriptions.GetAlarmResponseBody
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities.Companion.safeSet
import com.norrazo.utilities.LiveDataUtilities.Companion.update
import com.norrazo.utilities.ParallelTaskExecutor
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object ModesRepository {
    const val PET_MINDER = "pet_minder"
    const val NOTIFY_ME_WHEN_KEY = "notify"

    /**
     * Counts non-reset polls in refreshDeviceModes. The count stops at 3 and goes back to 0
     * whenever a caller passes resetCount = true.
     */
    private var refreshCount: Int = 0
    /**
     * Filled in advance for the four listed modes because setDevicesInMode only writes to entries
     * that already exist; getDevicesInMode adds entries for any other mode.
     */
    private val devicesInModeMap: MutableMap<Mode, MutableLiveData<List<String>>> = mutableMapOf(
        Mode.HOME to MutableLiveData(listOf()),
        Mode.NIGHT to MutableLiveData(listOf()),
        Mode.AWAY to MutableLiveData(listOf()),
        Mode.PAUSED to MutableLiveData(listOf())
    )
    /**
     * Lets at most one delayed refresh poll be pending, because refreshDeviceModes clears this
     * handler's callbacks before it posts the next one.
     */
    internal val refreshHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Keys are either plain device ids or an id with the "Awayring" or "Nightring" suffix written
     * by setupConciergeDevices.
     */
    private val swannShieldEnabledList = mutableMapOf<String, MutableLiveData<Boolean>>()
    private val swannShieldNotifyMeWhenEnabledLiveData = mutableMapOf<String, MutableLiveData<Boolean>>()
    private val swannShieldPetMinderLiveData = mutableMapOf<String, MutableLiveData<Boolean?>>()
    private val widgetTimeStampMutableLiveData: MutableLiveData<Long> = MutableLiveData()
    private val upcomingModeChangesLiveData: MutableLiveData<UpcomingModeChange> = MutableLiveData()
    /**
     * Keyed by ModesDevice id. getDeviceMode can create an entry before any data arrives, and
     * getModes later sets values on that same LiveData, so observers already attached see the
     * update.
     */
    internal val deviceModeConfigMap: MutableMap<String, MutableLiveData<ModesDevice>> = mutableMapOf()
    /**
     * While this is false, getDeviceMode and getDeviceModes each start a getModes call.
     */
    internal var modesHaveInitialized = false
    private val activeModeLiveData by lazy {
        MutableLiveData<Mode>()
    }

    val activeMode: LiveData<Mode> get() = activeModeLiveData

    /**
     * Fills the per-mode device-name lists from MainRepository.deviceList.
     */
    fun initialize() {
        setAllDevicesInModes()
    }

    /**
     * On the early failure paths, onError takes the place of onDone: onDone runs only when no
     * onError was passed. On the parallel-fetch error path, both run, because handleResults calls
     * onDone.
     */
    fun getModes(onError: ((Throwable) -> Unit)? = null, onDone: () -> Unit = {}) {
        getDeviceRetrofitService().getModes().enqueue(object : Callback<ModesResponse> {
            override fun onResponse(call: Call<ModesResponse>, response: Response<ModesResponse>) {
                Timber.i("Get Modes ${response.body()}")
                // A null body counts as a failure, the same as status false.
                if (response.body()?.status != true) {
                    onError?.invoke(RuntimeException("Get Modes failed with code ${response.code()}")) ?: onDone()
                    return
                }
                // This is set only on a successful response, so later getDeviceMode calls
                // will not fetch again.
                modesHaveInitialized = true
                response.body()?.let { modesResponse ->
                    if (modesResponse.status == true) {
                        val devices: List<ModesDevice>? = modesResponse.devices
                        setupConciergeDevices(devices)
                        // These are the devices whose parent device, looked up in MainRepository,
                        // is an LS DVR. Only they need channel info.
                        val lsDevices = devices?.filter { modesDevice ->
                            DeviceTypes.isLSDVR(MainRepository.getDevice(modesDevice.parentId)?.type)
                        } ?: emptyList()

                        if (lsDevices.isNotEmpty()) {
                            // Each LS parent group adds two callables. Several devices can share a
                            // parent, so lsDevices.size * 2 is at least the number of callables.
                            val executor = ParallelTaskExecutor(lsDevices.size * 2)
                            // For each LS DVR parent, the pair's first callable returns that
                            // parent's ModesDevice list and the second runs the channel-info
                            // request synchronously on the parent's port. Parents that are not LS
                            // DVRs map to null and are dropped.
                            val operations = devices?.groupBy { it.parentId }?.mapNotNull { (parentId, deviceList) ->
                                val device = MainRepository.getDevice(parentId)
                                if (DeviceTypes.isLSDVR(device?.type)) {
                                    { deviceList } to {
                                        TUTKRetrofitServiceHelper.getXMChannelInfo(
                                            device?.deviceId, TUTKRetrofitServiceHelper.getPortNumber(
                                                device?.deviceId
                                            )
                                        ).execute()

                                    }
                                } else {
                                    null
                                }
                            }?.filterNotNull()

                            // The devices that are not LS DVR children are passed along so
                            // handleResults stores them next to the merged LS devices.
                            val successCallback: (Array<Result<Any?>>) -> Unit = { allResults: Array<Result<Any?>> ->
                                if (!Thread.currentThread().isInterrupted) {
                                    handleResults(allResults, otherModeDevices = devices?.minus(lsDevices), onDone)
                                }
                            }

                            // On failure, everything the partial results allow is still stored
                            // through handleFailure before onError is reported.
                            val errorCallback: (Throwable?, Array<Result<Any?>>) -> Unit = { error, results ->
                                if (!Thread.currentThread().isInterrupted) {
                                    handleFailure(error, devices?.minus(lsDevices), results, onDone)
                                    onError?.invoke(error ?: RuntimeException("There was a problem fetching the device data"))
                                }
                            }

                            // The pairs are flattened as list callable, then channel-info
                            // callable, for each parent. handleResults reads the results as
                            // consecutive pairs, so the two orders must match.
                            executor.execute(onResults = successCallback, onFailure = errorCallback, callable = *(operations?.flatMap {
                                listOf(it.first, it.second)
                            }?.toTypedArray() ?: emptyArray()))
                        } else {
                            // Without LS devices no channel info is needed, so each device is
                            // stored as received. A new LiveData is created for ids not yet in the
                            // map.
                            devices?.forEach { device ->
                                device.id?.let {
                                    deviceModeConfigMap.getOrPut(it) {
                                        return@getOrPut MutableLiveData(device)
                                    }.value = device
                                }
                            }
                            // This runs after deviceModeConfigMap is filled, as does the matching
                            // call in handleResults.
                            AlarmRepository.checkAnyProMonitoredDeviceInCurrentActiveMode()
                            onDone()
                        }

                    }
                }

            }

            override fun onFailure(call: Call<ModesResponse>, t: Throwable) {
                Timber.e("Get Modes failed $t")
                onError?.invoke(t) ?: onDone()
            }

        })
    }

    /**
     * Index 0 is the away ring and index 1 the night ring, following the order in listOf(it.away,
     * it.night). For example, id "abc" with an away shield of true sets key "abcAwayring" to true.
     * Devices with a missing ring, shield flag or id are skipped.
     */
    internal fun setupConciergeDevices(modesDetails: List<ModesDevice>?) {
        modesDetails?.forEach {
            listOf(it.away, it.night).map { rings ->
                rings?.ring
            }.forEachIndexed { index, ring ->
                ring?.device?.shield?.let { shieldEnabled ->
                    it.id?.let { deviceId ->
                        when (index) {
                            0 -> setSwannShieldEnabledAwayLiveData(deviceId, shieldEnabled)
                            1 -> setSwannShieldEnabledNightLiveData(deviceId, shieldEnabled)
                        }
                    }
                }
            }
        }
    }

    /**
     * The non-LS devices are stored first. The paired results are then processed in a main-thread
     * post, so the LiveData values are set on the main thread and onDone runs there once every
     * pair is done.
     */
    fun handleResults(allResults: Array<Result<Any?>>, otherModeDevices: List<ModesDevice>?, onDone: () -> Unit) {
        Timber.d("Got results!")
        otherModeDevices?.forEach { device ->
            device.id?.let {
                deviceModeConfigMap.getOrPut(it) {
                    return@getOrPut MutableLiveData(device)
                }.safeSet(device)
            }
        }
        Handler(Looper.getMainLooper()).post {
            val resultChunks = allResults.toList().chunked(2)
            // Each chunk holds one parent's device list and its channel-info response. If either
            // call failed, the devices are stored without metadata.
            resultChunks.forEach { chunk: List<Result<Any?>> ->
                if (chunk.any { !it.isSuccess }) {
                    (chunk[0].getOrThrow() as List<ModesDevice>).forEach { device ->
                        device.id?.let { deviceId ->
                            val deviceCopy = device.copy()
                            val deviceRef =
                                deviceModeConfigMap.getOrPut(deviceId) { return@getOrPut MutableLiveData(deviceCopy) }
                            deviceRef.value = deviceCopy
                        }
                    }
                    return@forEach
                }
                // The list is copied so metadata can be attached to the devices before they are
                // stored.
                val modesDeviceChunk: MutableList<ModesDevice> = (chunk[0].getOrThrow() as List<ModesDevice>).toMutableList()
                val channelData = (chunk[1].getOrNull() as Response<ChannelInfoResponse>)?.body()?.channels
                Timber.d("We got the channel data: $channelData")
                // Channels are matched to devices by position. For example, channels [paired=1,
                // paired=0] with devices [A, B, C] give A isPaired true and B false, and C gets no
                // metadata. Channels beyond the device count are ignored.
                channelData?.forEachIndexed { idx: Int, channelInfoInfo: ChannelData ->
                    val deviceChunk = modesDeviceChunk.getOrNull(idx) ?: return@forEachIndexed
                    Timber.d("The channel info for channel $idx is ${channelInfoInfo.channelInfo}")
                    // A device counts as fully initialized on the cloud only when its model is
                    // non-empty.
                    deviceChunk.metadata = MetaData.LSMetaData(
                        isPaired = channelInfoInfo.channelInfo?.paired == 1,
                        isFullyInitializedOnCloud = !deviceChunk.model.isNullOrEmpty()
                    )
                }

                modesDeviceChunk.forEach { deviceChunk ->
                    deviceChunk.id?.let { deviceId ->
                        val deviceCopy = deviceChunk.copy()
                        val deviceRef =
                            deviceModeConfigMap.getOrPut(deviceId) { return@getOrPut MutableLiveData(deviceCopy) }
                        deviceRef.value = deviceCopy
                    }
                }
            }
            AlarmRepository.checkAnyProMonitoredDeviceInCurrentActiveMode()
            onDone()
        }
    }

    /**
     * Only logs, then stores the partial results through the same path as a success.
     */
    fun handleFailure(
        error: Throwable?,
        nonLsDevices: List<ModesDevice>?,
        results: Array<Result<Any?>>, onDone: () -> Unit
    ) {
        Timber.d(error, "There was an error. Results are: $results")
        handleResults(results, nonLsDevices, onDone)
    }


    /**
     * Recomputes the name list for each of the four modes from one device list.
     */
    fun setAllDevicesInModes(devices: List<Device> = MainRepository.deviceList) {
        setDevicesInMode(Mode.HOME, devices)
        setDevicesInMode(Mode.NIGHT, devices)
        setDevicesInMode(Mode.AWAY, devices)
        setDevicesInMode(Mode.PAUSED, devices)
    }

    /**
     * Acts only when the active mode is PAUSED and an upcoming change time exists; otherwise
     * nothing is sent and onCompleted is not called.
     */
    fun incrementPauseMode(
        currentTime: Long = System.currentTimeMillis(),
        incrementAmount: Long,
        onCompleted: () -> Unit = {}
    ) {
        val currentMode: Mode? = activeModeLiveData.value
        if (currentMode == Mode.PAUSED) {
            upcomingModeChangesLiveData.value?.time?.apply {
                // remaining = upcoming time - now + increment. For example, a pause ending in 5
                // minutes plus a 15-minute increment sends 20 minutes. Whole minutes are sent,
                // with the fraction truncated.
                val remainingMillis = toDuration(DurationUnit.MILLISECONDS) - currentTime.toDuration(
                    DurationUnit.MILLISECONDS
                ) + incrementAmount.toDuration(DurationUnit.MILLISECONDS)
                Timber.d("Incremented upcoming mode change in $remainingMillis mins")
                getDeviceRetrofitService().updateMode(
                    Mode.PAUSED.identifier,
                    ModesDurationBody(remainingMillis.toInt(DurationUnit.MINUTES))
                )
                    .enqueue(object :
                        Callback<CloudGeneralResponse> {
                        override fun onResponse(
                            call: Call<CloudGeneralResponse>,
                            response: Response<CloudGeneralResponse>
                        ) {
                            val responseBody = response.body()
                            if (responseBody?.status == true) {
                                setActiveMode(Mode.PAUSED)
                                // The mode stays the same and the stored end time moves by the
                                // same increment, so it matches the duration the server was sent.
                                upcomingModeChangesLiveData.update {
                                    it?.time?.let { time -> it.copy(time = time + incrementAmount) }
                                }
                                // Passing true restarts the poll counter, so polling runs again
                                // after every successful change.
                                refreshDeviceModes(true)
                                Utils.updateWidgets(Mode.PAUSED)
                                AlarmRepository.fetchAlarmStatus()
                                // Alarm status is fetched a second time after 3 seconds.
                                Handler(Looper.getMainLooper())
                                    .postDelayed({ AlarmRepository.fetchAlarmStatus() }, 3_000L)
                                onCompleted()
                            } else {
                                // currentMode is PAUSED on this path, so this sets the same mode
                                // again.
                                setActiveMode(currentMode)
                            }
                        }

                        override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                            setActiveMode(currentMode)
                        }
                    })
            }
        }
    }

    /**
     * The request is skipped only when the mode is unchanged and no duration is given. With a
     * duration, a request for the current mode is still sent, for example to restart a pause.
     */
    fun changeMode(
        pendingMode: Mode,
        duration: Int? = null,
        completeOnNoOp: Boolean = false,
        onCompleted: () -> Unit = {}
    ) {
        val currentMode: Mode? = activeModeLiveData.value
        if (currentMode == pendingMode && duration == null) {
            if (completeOnNoOp) {
                onCompleted()
            }
            return
        }
        // The active mode is cleared while the request is pending, so observers show no mode.
        // Because convertModes(null) is null, the stored preference keeps its old value.
        setActiveMode(null)
        val requestServiceController = if (duration == null) {
            getDeviceRetrofitService().updateMode(pendingMode.identifier)
        } else getDeviceRetrofitService().updateMode(
            pendingMode.identifier,
            body = ModesDurationBody(duration)
        )
        requestServiceController.enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                val responseBody = response.body()
                if (responseBody?.status == true) {
                    setActiveMode(pendingMode)
                    if (pendingMode == Mode.PAUSED && duration != null) {
                        // Epoch time in milliseconds
                        val upcomingPendModeChange = LocalDateTime.now()
                            .plus(duration.toLong(), ChronoUnit.MINUTES)
                            .toEpochSecond(OffsetDateTime.now().offset) * 1000

                        // This is the mode to return to after the pause. When already paused, the
                        // stored return mode is kept, so PAUSED is never recorded as the mode to
                        // return to.
                        val previousModeValue = if (currentMode != Mode.PAUSED) currentMode?.identifier else upcomingModeChanges().value?.mode
                        val newUpcomingModeChange =
                            UpcomingModeChange(previousModeValue, upcomingPendModeChange)
                        upcomingModeChangesLiveData.postValue(newUpcomingModeChange)

                    }
                    refreshDeviceModes(true)
                    Utils.updateWidgets(pendingMode)
                    AlarmRepository.fetchAlarmStatus()
                    Handler(Looper.getMainLooper()).postDelayed({ AlarmRepository.fetchAlarmStatus() }, 3_000L)
                    onCompleted()
                } else {
                    // A false or missing status puts back the mode that was active before the
                    // request.
                    setActiveMode(currentMode)
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.d(t, "Mode Change Failed")
                setActiveMode(currentMode)
            }
        })
    }

    /**
     * If modes have not loaded yet, this starts a fetch and returns the entry, creating an empty
     * one if needed, that the fetch will fill. Calls made before the first successful load can
     * each start a fetch.
     */
    fun getDeviceMode(deviceId: String): LiveData<ModesDevice> {
        if (!modesHaveInitialized) {
            getModes()
        }
        return deviceModeConfigMap.getOrPut(deviceId) { return@getOrPut MutableLiveData() }
    }

    /**
     * This is a snapshot of the entries present now, so it can be empty or incomplete while a
     * fetch started here is still running.
     */
    fun getDeviceModes(): List<LiveData<ModesDevice>> {
        if (!modesHaveInitialized) {
            getModes()
        }
        return deviceModeConfigMap.values.toList()
    }

    /**
     * The Throwable is logged only so the caller's stack trace shows up. Only non-null modes are
     * written to SharedPreferences.
     */
    fun setActiveMode(mode: Mode?) {
        Timber.d(Throwable(), "Setting active mode to $mode")
        activeModeLiveData.value = mode
        convertModes(mode)?.let {
            SharedPreferenceUtils.setActiveMode(it)
        }
    }

    /**
     * Removes every "Pending" substring, so an identifier with "Pending" appended maps to the same
     * mode. Strings that match no mode clear the active mode.
     */
    fun setAccountMode(mode: String?) {
        setActiveMode(convertModes(mode?.replace("Pending", "")))
    }

    /**
     * Unlike setActiveMode, an unknown or null string leaves the current mode as it is, and
     * nothing is persisted.
     */
    fun updateActiveMode(mode: String?) {
        convertModes(mode)?.let activeMode@{
            activeModeLiveData.value = it
        }
    }

    /**
     * This is an exact, case-sensitive match on identifier; null or unknown strings give null.
     */
    fun convertModes(modeString: String?): Mode? {
        return Mode.entries.firstOrNull { it.identifier == modeString }
    }

    fun convertModes(mode: Mode?): String? {
        return mode?.identifier
    }

    fun getDevicesInMode(mode: Mode): LiveData<List<String>> {
        return devicesInModeMap.getOrPut(mode) { MutableLiveData(emptyList()) }
    }

    /**
     * The comparison ignores case, and devices with a null name are dropped from the list.
     */
    private fun setDevicesInMode(mode: Mode, devices: List<Device>) {
        devicesInModeMap[mode]?.value =
            devices.filter { it.mode.equals(convertModes(mode), ignoreCase = true) }.mapNotNull { it.name }
    }

    /**
     * Each check schedules the next one 5 seconds after MainRepository reports. After a reset,
     * counts 1, 2 and 3 still run and the fourth scheduled call returns, so there are four checks
     * in all unless something else calls in between.
     */
    fun refreshDeviceModes(resetCount: Boolean = false) {
        if (resetCount) {
            refreshCount = 0
        } else if (refreshCount >= 3) {
            return
        } else {
            ++refreshCount
        }
        MainRepository.checkDeviceMode {
            this.setAllDevicesInModes(it)
            refreshHandler.removeCallbacksAndMessages(null)
            refreshHandler.postDelayed({ refreshDeviceModes() }, 5_000L)
        }
    }

    /**
     * An alarm state of "Active" blocks the change and shows a toast. PAUSED is always requested
     * with a 15-minute duration. A failed alarm request shows a network error and changes nothing,
     * while a response with no body goes on to changeMode.
     */
    fun checkAlarmStatusAndUpdateModes(
        pendingMode: Mode,
        context: Context? = NorraZoApplication.application,
        completeOnModeNoOp: Boolean = false,
        onModeUpdated: () -> Unit = {}
    ) {
        getAlarmRetrofitService().getAlarm().enqueue(object :
            Callback<GetAlarmResponseBody> {
            override fun onResponse(
                call: Call<GetAlarmResponseBody>,
                response: Response<GetAlarmResponseBody>
            ) {
                Timber.i("AlarmLogs: Alarm Status ${response.body()}")
                if (response.body()?.alarm?.state == "Active") {
                    Toast.makeText(
                        context,
                        R.string.alarm_active_disabled_function_message,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    changeMode(
                        pendingMode,
                        duration = if (pendingMode == Mode.PAUSED) 15 else null,
                        completeOnNoOp = completeOnModeNoOp,
                        onCompleted = onModeUpdated
                    )
                }
            }

            override fun onFailure(call: Call<GetAlarmResponseBody>, t: Throwable) {
                Toast.makeText(
                    context,
                    R.string.network_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * The default is false until a value is set.
     */
    fun getSwannShieldEnabledLiveData(id: String): LiveData<Boolean> =
        swannShieldEnabledList.getOrPut(id) { MutableLiveData(false) }

    /**
     * This creates the entry if it is missing, then always overwrites its value.
     */
    fun setSwannShieldEnabledLiveData(id: String, enabled: Boolean) {
        swannShieldEnabledList.getOrPut(id) { MutableLiveData(enabled) }.value = enabled
    }

    fun setSwannShieldEnabledAwayLiveData(id: String, enabled: Boolean) =
        setSwannShieldEnabledLiveData("${id}Awayring", enabled)

    fun setSwannShieldEnabledNightLiveData(id: String, enabled: Boolean) =
        setSwannShieldEnabledLiveData("${id}Nightring", enabled)

    /**
     * A null value means the flag is not known yet.
     */
    fun getSwannShieldNotifyMeWhenEnabledLiveData(id: String): LiveData<Boolean> =
        swannShieldNotifyMeWhenEnabledLiveData.getOrPut(id) { MutableLiveData(null) }

    /**
     * The value is set only when there is no entry or the entry is still null, so this never
     * replaces a value already set.
     */
    fun initializeSwannShieldNotifyMeWhenEnabledLiveData(id: String, enabled: Boolean) {
        if (swannShieldNotifyMeWhenEnabledLiveData[id] == null) {
            swannShieldNotifyMeWhenEnabledLiveData[id] = MutableLiveData(enabled)
        } else if (swannShieldNotifyMeWhenEnabledLiveData[id]?.value == null) {
            swannShieldNotifyMeWhenEnabledLiveData[id]?.value = enabled
        }
    }

    /**
     * Unlike the initialize method, this always overwrites.
     */
    fun setSwannShieldNotifyMeWhenEnabledLiveData(id: String, enabled: Boolean) {
        swannShieldNotifyMeWhenEnabledLiveData.getOrPut(id) {
            MutableLiveData(enabled)
        }.value = enabled
    }

    /**
     * A null value means the pet-minder flag is not known yet.
     */
    fun getSwannShieldPetMinderEnabledLiveData(id: String): LiveData<Boolean?> =
        swannShieldPetMinderLiveData.getOrPut(id) { MutableLiveData(null) }

    /**
     * The same rule as the notify-me initializer: only a missing or null value is filled in.
     */
    fun initializeSwannPetMinderWhenEnabledLiveData(id: String, enabled: Boolean) {
        if (swannShieldPetMinderLiveData[id] == null) {
            swannShieldPetMinderLiveData[id] = MutableLiveData(enabled)
        } else if (swannShieldPetMinderLiveData[id]?.value == null) {
            swannShieldPetMinderLiveData[id]?.value = enabled
        }
    }

    /**
     * This always overwrites, creating the entry if needed.
     */
    fun setSwannShieldPetMinderEnabledLiveData(id: String, enabled: Boolean) {
        swannShieldPetMinderLiveData.getOrPut(id) {
            MutableLiveData(enabled)
        }.value = enabled
    }

    fun upcomingModeChanges(): LiveData<UpcomingModeChange> = upcomingModeChangesLiveData

    /**
     * postValue applies the value later on the main thread, so this can be called from any thread;
     * null clears the upcoming change.
     */
    fun setUpcomingModeChange(upcomingModeChange: UpcomingModeChange?) {
        Timber.d("Upcoming mode change is ${upcomingModeChange?.time}")
        upcomingModeChangesLiveData.postValue(upcomingModeChange)
    }

    fun widgetAddedTimeStamp(): LiveData<Long> {
        return widgetTimeStampMutableLiveData
    }

    /**
     * Records the current epoch time in milliseconds. Setting .value directly means this must be
     * called on the main thread.
     */
    fun addWidgetTimestamp() {
        widgetTimeStampMutableLiveData.value = System.currentTimeMillis()
    }
}
