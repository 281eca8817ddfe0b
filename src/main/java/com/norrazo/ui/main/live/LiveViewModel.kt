/*
 * Backs the live-view screen. It forwards layout, playback and mute calls to LiveRepository, and
 * sends device commands (siren, light, enforcer, snapshot, recording, push-to-talk, pan-tilt,
 * voice prompt, privacy) through the TUTK, RaySharp and cloud Retrofit services. UI state is
 * exposed as LiveData kept in per-device or per-view maps, which are created on first access and
 * updated by asynchronous Retrofit callbacks. Firmware-upgrade availability comes from two
 * timestamp-driven LiveData chains, one for XM-style channels and one for RaySharp DVRs. Both
 * write into channelFirmwareUpgradeMap, which is published as snapshots. Recording keeps a map
 * from each live view to its stop action, so stopping a recording means running and removing that
 * action.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.devices.preset.PostPresetSettingsRequestBody
import com.norrazo.network.models.devices.preset.Preset
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.GetPrivacyModeResponse
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.tutk.VoicePrompt
import com.norrazo.network.models.tutk.VoicePromptSettings
import com.norrazo.network.models.tutk.RecordingStatusResponse
import com.norrazo.network.models.tutk.SetRecordingResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.network.services.XMChannelFirmwareUpdateHelper
import com.norrazo.raysharp.PTZControlNormalOperation
import com.norrazo.raysharp.PTZControlPresetOperation
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository.LiveView
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.ScreenshotHelper
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class LiveViewModel : ViewModel() {

    /**
     * Holds the LiveRepository object itself, so the live views, selection and player state read
     * through it are the same for every instance of this view model.
     */
    val repository = LiveRepository
    val screenshotHelper by lazy { ScreenshotHelper() }

    /**
     * Each refresh thread field is null when no retry is pending. The thread clears its own field
     * when it ends, and a firmware result clears it after interrupting the thread.
     */
    private var refreshRsThread: Thread? = null
    private var refreshXMThread: Thread? = null

    /**
     * Key is device id plus 1-based channel number, value is whether an upgrade is available. XM
     * results and RaySharp results both write here, always inside
     * synchronized(channelFirmwareUpgradeMap).
     */
    internal val channelFirmwareUpgradeMap = mutableMapOf<Pair<String, Int?>, Boolean>()
    /**
     * Receives immutable copies made with toMap, so observers never see the live map change under
     * them.
     */
    internal val channelUpgradesMutableLiveData = MutableLiveData<Map<Pair<String, Int?>, Boolean>>()

    /**
     * The repository is initialized before the live views are set up from it.
     */
    fun initialize() {
        repository.initialize()
        repository.setupLiveViews()
    }

    fun getSelectedLiveViewId() = repository.selectedLiveViewId
    fun setSelectedLiveViewId(id: String?) { repository.setSelectedLiveViewId(id) }
    fun setupLiveViews() { repository.setupLiveViews() }
    fun clearLiveViews() { repository.clearLiveViews() }
    fun getLiveViews() = repository.liveViews

    fun getSelectedLiveView() : LiveView? {
        // Null when there are no live views or when no view's id equals the selected id.
        return getLiveViews().value?.firstOrNull { it.id == getSelectedLiveViewId().value }
    }

    fun channelUpgradesLiveData(): LiveData<Map<Pair<String, Int?>, Boolean>> {
        return channelUpgradesMutableLiveData
    }

    @Synchronized
    fun getXmChannelAspectRatio(deviceId: String?, channelNumber: Int?): LiveData<String?> {
        return LiveRepository.getXmChannelAspectRatio(deviceId, channelNumber)
    }

    fun setupXMChannelFirmwareUpgradeAvailability(lifecycleOwner: LifecycleOwner) {
        // getAndSet lets only the first call build the chain. The flag is never cleared in this
        // class, so later calls return at once, even with a new lifecycle owner.
        if (isFetchingXM.getAndSet(true)) {
            return
        }
        // Each posted timestamp restarts the chain. switchMap subscribes to a fresh mapping of the
        // live views, which emits the current list again even when the list itself has not
        // changed, so a new timestamp alone forces a new firmware check.
        val timestampMutableLiveData = MutableLiveData<Long>()
        val mapped = timestampMutableLiveData.switchMap { timestamp ->
            Timber.d("Timestamp: $timestamp")
            getLiveViews().map { timestamp to it }
        }.map { (_, liveViews) ->
            // Channel list of every live view device that has channel info
            liveViews.mapNotNull { it.deviceId }.distinct().mapNotNull { deviceId ->
                TUTKRepository.getChannelInfoLiveData(deviceId)?.value?.channels?.let { deviceId to it }
            }
        }
        // Runs only while lifecycleOwner is at least started, and is removed when it is destroyed.
        mapped.observe(lifecycleOwner, Observer {
            Timber.d("About to start checking for firmware")

            // Cancel all previously run jobs
            xmFirmwareUpdateJobs.forEach { it.cancel() }

            // Spawn coroutines to check firmware availability for each device
            it.forEach { (deviceId, channelData) ->
                val onlineChannels = channelData.filter { channel -> channel.channelInfo?.online == 1 }
                // Only channels reporting online == 1 are checked. Each device gets its own IO
                // coroutine in viewModelScope, so every check is cancelled when the view model is
                // cleared.
                xmFirmwareUpdateJobs.add(viewModelScope.launch(Dispatchers.IO) {
                    handleReadyXMDevice(deviceId, onlineChannels) {
                        // The refresh lambda is the retry hook. It asks for one more pass of the
                        // chain after 5 seconds.
                        setupXMChannelFirmwareUpgradeAvailabilityScheduleRefresh(
                            timestampMutableLiveData
                        )
                    }
                })
            }
        })
        // postValue makes the first emission, which starts the initial check. Nothing happens
        // before this call.
        timestampMutableLiveData.postValue(System.currentTimeMillis())
    }

    @Synchronized
    internal fun setupXMChannelFirmwareUpgradeAvailabilityScheduleRefresh(timestampMutableLiveData: MutableLiveData<Long>) {
        // At most one XM refresh thread exists at a time. A second request made while one is
        // sleeping is dropped.
        if (refreshXMThread != null)
            return
        refreshXMThread = Thread {
            try {
                // The emptiness check runs before the sleep. Retries therefore continue only while
                // no result at all has been stored: once any device or channel entry exists,
                // refresh requests end without reposting.
                if (channelFirmwareUpgradeMap.isEmpty()) {
                    Thread.sleep(5000)
                    timestampMutableLiveData.postValue(System.currentTimeMillis())
                }
            } catch (e: Exception) {
                // An interrupt during the sleep, which a firmware result sends, ends up here, so
                // that pass posts no new timestamp.
                Timber.d(e)
            }
            refreshXMThread = null
        }
        refreshXMThread?.start()
    }

    private val rsFirmwareUpdateJobs = mutableListOf<Job>()
    private val xmFirmwareUpdateJobs = mutableListOf<Job>()

    internal var isFetchingRS = AtomicBoolean(false)
    private var isFetchingXM = AtomicBoolean(false)

    /**
     * Same chain as the XM version, but it keeps only RS_DVR live views and passes channel numbers
     * straight from the views. It has its own flag, job list and refresh thread.
     */
    fun setupRSChannelFirmwareUpgradeAvailability(lifecycleOwner: LifecycleOwner) {
        if (isFetchingRS.getAndSet(true)) {
            return
        }
        val timestampMutableLiveData = MutableLiveData<Long>()
        val mapped = timestampMutableLiveData.switchMap { timestamp ->
            Timber.d("Timestamp: $timestamp")
            getLiveViews().map { timestamp to it }
        }.map { (_, liveViews) ->
            // Channel numbers of the RaySharp live views, grouped by device
            liveViews.filter { it.deviceType == DeviceTypes.RS_DVR }
                .groupBy({ it.deviceId }, { it.channelNumber })
                .mapNotNull { (deviceId, channels) -> deviceId?.let { id -> id to channels } }
        }
        mapped.observe(lifecycleOwner, Observer {
            // Cancel all previously run jobs
            rsFirmwareUpdateJobs.forEach { job -> job.cancel() }

            // Spawn coroutines to check firmware availability for each device
            it.forEach { channelMap ->
                rsFirmwareUpdateJobs.add(viewModelScope.launch(Dispatchers.IO) {
                    // channelMap.first is the device id, passed again as its own non-null
                    // argument.
                    handleReadyRsDevice(channelMap, channelMap.first) {
                        setupRSChannelFirmwareUpgradeAvailabilityScheduleRefresh(
                            timestampMutableLiveData
                        )
                    }
                })
            }
        })

        timestampMutableLiveData.postValue(System.currentTimeMillis())
    }

    @Synchronized
    internal fun setupRSChannelFirmwareUpgradeAvailabilityScheduleRefresh(
        timestampMutableLiveData: MutableLiveData<Long>
    ) {
        // Only one RaySharp refresh thread at a time. The retry rule is the same as the XM one:
        // sleep 5 seconds and repost only while no result is stored.
        if (refreshRsThread != null)
            return
        refreshRsThread = Thread {
            try {
                if (channelFirmwareUpgradeMap.isEmpty()) {
                    Thread.sleep(5000)
                    timestampMutableLiveData.postValue(System.currentTimeMillis())
                }
            } catch (e: Exception) {
                Timber.d(e)
            }
            // Runs after a normal finish and after an interrupt.
            refreshRsThread = null
        }
        refreshRsThread?.start()
    }

    /**
     * Checks firmware once per distinct model and firmware pair among the given channels, then
     * copies each result to every channel sharing that pair. Example: channels 0 and 1 with model
     * M version 1, and channel 2 with M version 2, make two checks. The first result writes keys
     * (id,1) and (id,2), the second writes (id,3).
     */
    internal fun handleReadyXMDevice(
        deviceId: String?,
        channelData: List<ChannelData>,
        refresh: () -> Unit,
    ) {
        val deviceHashSet = HashSet<String>()
        val devices =
            channelData.mapNotNull {
                val model = it.channelInfo?.model
                val version = it.channelInfo?.firmwareVersion
                // Missing fields are written as "null" inside the string, so channels without
                // model or version share one composite key.
                val modelVersionComposite = "$model:$version"
                Timber.d("Checking if model/version string is dupe: $modelVersionComposite")
                if (deviceHashSet.add(modelVersionComposite)) {
                    it
                } else {
                    null
                }
            }

        devices.forEach { data ->
            Timber.d("We are using channel data: $data")
            val channelInfo = data.channelInfo
            // Channels without channelInfo, and a null device id, produce no check.
            if (deviceId != null && channelInfo != null) {
                // ChannelData.channel is zero-based here, so 1 is added to match the 1-based
                // LiveView channel numbers. A null channel gives a null channel key.
                val deviceModelListPair = mutableListOf(deviceId to (data.channel?.plus(1)))
                val model = channelInfo.model
                XMChannelFirmwareUpdateHelper.checkIPCFWAvailability(
                    deviceId,
                    channelInfo,
                    { upgradeAvailable ->
                        // Channels with the same model and firmware share the result
                        channelData.filter {
                            it.channelInfo?.model == model &&
                                it.channelInfo?.firmwareVersion == channelInfo.firmwareVersion
                        }.forEach { deviceModelListPair.add(deviceId to it.channel?.plus(1)) }
                        // Interrupting the pending XM refresh stops its 5-second retry from
                        // reposting a timestamp once a real result exists. The map is then
                        // published as a snapshot.
                        synchronized(channelFirmwareUpgradeMap) {
                            refreshXMThread?.interrupt()
                            refreshXMThread = null
                            deviceModelListPair.forEach { pair ->
                                channelFirmwareUpgradeMap[pair] = upgradeAvailable.isAvailable
                            }
                            channelUpgradesMutableLiveData.postValue(channelFirmwareUpgradeMap.toMap())
                        }
                    },
                    {
                        // The helper's second callback only asks for a retry.
                        refresh()
                    }
                )
            }
        }
    }

    /**
     * Runs one RaySharp check per non-null channel number. A list holding only nulls does nothing,
     * not even a refresh.
     */
    internal fun handleReadyRsDevice(
        deviceChannelListPair: Pair<String, List<Int?>>,
        deviceId: String,
        refresh: () -> Unit
    ) {
        deviceChannelListPair.second.filterNotNull().forEach { channelNumber ->
            val pair = deviceId to channelNumber
            // When this chain yields null, for example because getRaySharpApi finds no API for the
            // device, a refresh is requested straight away.
            RaySharpApiRepository.getRaySharpApi(
                MainRepository.getDevice(deviceId),
                true
            )?.checkIPCFW(
                channelNumber,
                {
                    refresh()
                },
                {
                    // The result is stored under the 1-based channel number as given by the live
                    // view, and the pending RaySharp retry is cancelled.
                    synchronized(channelFirmwareUpgradeMap) {
                        refreshRsThread?.interrupt()
                        refreshRsThread = null
                        Timber.d("Setting $pair to $it")
                        channelFirmwareUpgradeMap[pair] = it
                        channelUpgradesMutableLiveData.postValue(channelFirmwareUpgradeMap.toMap())
                    }
                }
            )
                ?: refresh()
        }
    }

    /**
     * Comes from TUTKRepository and may be null for an unknown device. isRecording and the grid
     * items read it.
     */
    fun getDeviceConnectionState(deviceId: String?) =
        TUTKRepository.getDeviceConnectionState(deviceId)

    fun getSensorLastTrigger(deviceId: String?) = repository.getSensorLastTrigger(deviceId)

    fun getBLELastTrigger(deviceId: String?) = repository.getBLETrigger(deviceId)

    fun getLastLocation() = repository.lastLocation

    fun play(device: Device, restartPlayer: Boolean) {
        repository.play(device, restartPlayer)
    }

    fun isViewUpdateRequired(liveView: LiveView) = repository.isViewUpdateRequired(liveView)
    fun setAllIJKViewUpdateRequired() { repository.setAllIJKViewUpdateRequired() }
    fun setViewUpdateRequired(liveView: LiveView) { repository.setViewUpdateRequired(liveView) }
    fun removeViewUpdateRequired(liveView: LiveView) { repository.removeViewUpdateRequired(liveView) }

    fun reconnect(liveView: LiveView) { repository.reconnect(liveView) }

    // Player Controls

    fun getPreviewThumbnail(id: String?) = repository.getPreviewThumbnail(id)

    /**
     * Starts with no value, which is not NONE, until setActiveControl first runs.
     */
    private val mutableActiveControl by lazy { MutableLiveData<ActiveControl>() }
    private fun getActiveControlMutable() = mutableActiveControl
    fun getActiveControl(): LiveData<ActiveControl> = getActiveControlMutable()

    /**
     * With forced, the value is set and nothing else happens. Otherwise, leaving push-to-talk
     * stops every talk session. While RECORD is active and any recording exists, the cancel dialog
     * is shown instead of switching. Choosing the control that is already active sets NONE.
     * Example: active SIREN plus SIREN gives NONE, active SIREN plus LIGHT gives LIGHT.
     */
    fun setActiveControl(activeControl: ActiveControl, forced: Boolean = false) {
        if (forced) {
            getActiveControlMutable().value = activeControl
            return
        }
        if (getActiveControlMutable().value == ActiveControl.PUSH_TO_TALK) {
            stopAllPushToTalk()
        }

        if (getActiveControlMutable().value == ActiveControl.RECORD && anyRecording()) {
            setShowCancelRecordingDialog(true)
        } else {
            if (getActiveControlMutable().value == activeControl) {
                getActiveControlMutable().value = ActiveControl.NONE
            } else {
                getActiveControlMutable().value = activeControl
            }
        }
    }

    /**
     * active is the current state, so true turns the siren off and false turns it on. The matching
     * cached config field (0 or 1) is written before the request is sent.
     */
    fun toggleSiren(
        liveView: LiveView,
        active: Boolean
    ) {
        when (liveView.deviceType) {
            DeviceTypes.RS_DVR -> {
                RaySharpRepository.toggleSiren(liveView.deviceId, liveView.channelNumber, active)
            }

            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> {
                // XM-style devices address channels by zero-based index, so the 1-based channel
                // number is reduced by 1. A null channel number sends nothing.
                val channelNumber = liveView.channelNumber
                channelNumber?.let {
                    val channelIndex = it.minus(1)
                    if (active) {
                        // getOrNull skips the cache write when the index is out of range or no
                        // channel info is cached, but the request below is still sent.
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.siren = 0
                        TUTKRetrofitServiceHelper.turnSirenOffXM(liveView.deviceId, channelIndex)
                    } else {
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.siren = 1
                        TUTKRetrofitServiceHelper.turnSirenOnXM(liveView.deviceId, channelIndex)
                    }
                }
            }

            DeviceTypes.SENSOR_SIREN -> {
                // Sensor sirens go through the cloud device config: Siren 1 when turning on, 0
                // when turning off. The outcome is only logged.
                getDeviceRetrofitService()
                    .updateDeviceConfig(
                        mapOf("Siren" to if (!active) 1 else 0),
                        liveView.deviceId
                    )
                    .enqueue(object : Callback<CloudGeneralResponse> {
                        override fun onResponse(
                            call: Call<CloudGeneralResponse>,
                            response: Response<CloudGeneralResponse>
                        ) {
                            Timber.d("Siren ${if (!active) "on" else "off"}: ${response.isSuccessful}")
                        }

                        override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                            Timber.e(t)
                        }
                    })
            }

            else -> {
                // Every other type updates the device settings cache and sends the command on the
                // device's port.
                if (active) {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.siren = 0
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnSirenOff(liveView.deviceId)
                } else {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.siren = 1
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnSirenOn(liveView.deviceId)
                }
            }
        }
    }

    /**
     * Same pattern as toggleSiren: true means the light is on now and gets turned off. The cache
     * is written first, then the command is sent, and there is no sensor branch.
     */
    fun toggleLights(
        liveView: LiveView,
        active: Boolean
    ) {
        when (liveView.deviceType) {
            DeviceTypes.RS_DVR -> {
                RaySharpRepository.toggleLights(liveView.deviceId, liveView.channelNumber, active)
            }

            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> {
                val channelNumber = liveView.channelNumber
                channelNumber?.let {
                    val channelIndex = it.minus(1)
                    if (active) {
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.light = 0
                        TUTKRetrofitServiceHelper.turnLightOffXM(liveView.deviceId, channelIndex)
                    } else {
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.light = 1
                        TUTKRetrofitServiceHelper.turnLightOnXM(liveView.deviceId, channelIndex)
                    }
                }
            }

            else -> {
                if (active) {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.light = 0
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnLightOff(liveView.deviceId)
                } else {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.light = 1
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnLightOn(liveView.deviceId)
                }
            }
        }
    }

    /**
     * Same pattern as toggleSiren, except that RS_DVR devices send nothing.
     */
    fun toggleEnforcer(
        liveView: LiveView,
        active: Boolean
    ) {
        when (liveView.deviceType) {
            DeviceTypes.RS_DVR -> {
            }

            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> {
                val channelNumber = liveView.channelNumber
                channelNumber?.let {
                    val channelIndex = it.minus(1)
                    if (active) {
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.enforcer = 0
                        TUTKRetrofitServiceHelper.turnEnforcerOffXM(liveView.deviceId, channelIndex)
                    } else {
                        TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.enforcer = 1
                        TUTKRetrofitServiceHelper.turnEnforcerOnXM(liveView.deviceId, channelIndex)
                    }
                }
            }

            else -> {
                if (active) {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.enforcer = 0
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnEnforcerOff(liveView.deviceId)
                } else {
                    MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.enforcer = 1
                    TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).turnEnforcerOn(liveView.deviceId)
                }
            }
        }
    }

    /**
     * The cached intensity is updated before the request, using a zero-based channel index for
     * XM-style devices and the device-wide media config otherwise.
     */
    fun setLightIntensity(liveView: LiveView, lightIntensity: Int) {
        when (liveView.deviceType) {
            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> {
                val channelNumber = liveView.channelNumber
                channelNumber?.let {
                    val channelIndex = it.minus(1)
                    TUTKRepository.getChannelInfoLiveData(liveView.deviceId)?.value?.channels?.getOrNull(channelIndex)?.channelConfig?.lightIntensity = lightIntensity
                    TUTKRetrofitServiceHelper.setLightIntensity(liveView.deviceId, channelIndex, lightIntensity = lightIntensity)
                }
            }

            else -> {
                MainRepository.getDeviceSettingsMap(liveView.deviceId)?.value?.mediaConfig?.lightIntensity = lightIntensity
                TUTKRetrofitServiceHelper.setPortNumber(liveView.deviceId).setLightIntensity(lightIntensity)
            }
        }
    }

    /**
     * Each branch hands a bitmap to screenshotHelper when it gets one. A missing player, bitmap or
     * snapshot shows nothing.
     */
    fun screenshot(liveView: LiveView) {
        when (liveView.deviceType) {
            DeviceTypes.RS_DVR -> {
                val bitmap =
                    RaySharpRepository.screenshot(LiveRepository.getRSPlayer(liveView)?.previewId)
                bitmap?.let {
                    screenshotHelper.setScreenshotPreview(it)
                }
            }

            DeviceTypes.FOURTIFY, DeviceTypes.FORTIFY_CHANNEL, DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.INDOOR_2K, DeviceTypes.OUTDOOR_2K, DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.SKL_4K, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.POWERED_DOORBELL_4K, DeviceTypes.EVO_2K, DeviceTypes.EVO_2K_SOLAR, DeviceTypes.EVO_4K -> {
                val device = MainRepository.getDevice(liveView.deviceId)

                // The device's own type decides this, not liveView.deviceType. Only FOURTIFY kinds
                // send a zero-based channel and the device id; the others send nulls. An unknown
                // device falls to the null branch with a null port.
                val call = when (device?.type) {
                    DeviceTypes.FOURTIFY, DeviceTypes.FORTIFY_CHANNEL -> { TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getTutkInfo(device)?.localCommandPort, liveView.channelNumber?.minus(1), device?.deviceId) }
                    else -> {
                        TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getTutkInfo(device)?.localCommandPort, null, null)
                    }
                }
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // A missing body, an undecodable image or an exception while reading or
                        // decoding leaves the preview unchanged.
                        response.body()?.bytes()?.let {
                            try {
                                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                                bitmap?.let { bitmapInner ->
                                    screenshotHelper.setScreenshotPreview(bitmapInner)
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Timber.e(t)
                    }
                })
            }

            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.PT_BATTERY_CAM_4K -> {
                ((liveView.player as? IjkVideoView))?.snapShotXM?.let {
                    screenshotHelper.setScreenshotPreview(it)
                }
            }

            else -> {
                ((liveView.player as? IjkVideoView))?.snapShotXM?.let {
                    screenshotHelper.setScreenshotPreview(it)
                }
            }
        }
    }

    /**
     * A null channel number queries channel index 0, and other channel numbers are sent as
     * zero-based indexes.
     */
    fun checkRecordingStatus(liveView: LiveView, callback: (Boolean) -> Unit = {}) {
        val device = MainRepository.getDevice(liveView.deviceId)
        Timber.d("About to query recording status")
        // Logs the caller's stack trace at warn level on every call.
        Timber.w(Throwable(), "get recording status")
        TUTKRetrofitServiceHelper.getRecordingStatus(
                TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId),
                liveView.channelNumber?.minus(1) ?: 0,
                TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId),
            ).enqueue(object : Callback<RecordingStatusResponse> {
            override fun onResponse(
                call: Call<RecordingStatusResponse>,
                response: Response<RecordingStatusResponse>
            ) {
                // Anything other than record 1, including a missing body, reports as not
                // recording. A network failure never calls back at all.
                val ongoing = response.body()?.isRecording == true
                callback(ongoing)
            }

            override fun onFailure(call: Call<RecordingStatusResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Each successful start stores a stop action in recordingCallbackMap under the live view.
     * stopRecord and stopAllRecording later run it.
     */
    fun startRecord(liveView: LiveView, onError: () -> Unit = {}) {
        AnalyticsRepository.onVideoRecordStarted()
        when {
            liveView.deviceType == DeviceTypes.RS_DVR -> {
                // A null result from RaySharp means recording did not start: onError runs and no
                // entry is stored.
                RaySharpRepository.startRecord(liveView)?.let {
                    recordingCallbackMap[liveView] = it
                } ?: onError()
            }

            DeviceTypes.isEvo(liveView.deviceType) -> {
                val recordCallback = recordViaHAL(liveView)
                // The listed Evo types record only through the device. Other Evo types also record
                // locally through the IJK player.
                val ijkRecordCallback = when (liveView.deviceType) {
                    DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K, DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.EVO_2K, DeviceTypes.EVO_2K_SOLAR -> null
                    else -> recordIjkPlayer(liveView, onError)
                }
                // Builds the stop callback that ends both recordings
                val callback = {
                    {
                        ijkRecordCallback?.invoke()
                        recordCallback()
                    }
                }
                // callback() is called once here to produce the inner lambda. The stored action
                // stops the local recording first, then the device recording.
                recordingCallbackMap[liveView] = callback()
            }

            else -> {
                val device = MainRepository.getDevice(liveView.deviceId)
                val deviceType = liveView.deviceType
                val model = device?.model
                // Devices that support cloud recording record on the device. The others record the
                // IJK stream to a local file.
                if (DeviceTypes.supportsCloudRecording(deviceType, model)) {
                    recordingCallbackMap[liveView] = recordViaHAL(liveView)
                } else {
                    // recordIjkPlayer calls onError before it returns, so failed is already set
                    // when it is checked, and a failed start stores nothing.
                    var failed = false
                    val ijkCallback = recordIjkPlayer(liveView) {
                        failed = true
                        onError()
                    }
                    if (!failed) {
                        recordingCallbackMap[liveView] = ijkCallback
                    }
                }
            }

        }
    }

    /**
     * The entry is removed before it is invoked, so the same stop action cannot run twice.
     */
    fun stopRecord(liveView: LiveView) {        val recording = recordingCallbackMap.remove(liveView)
        recording?.invoke()
    }

    /**
     * True only while an entry exists and the device reports Connected, so a disconnected device
     * reads as not recording even though its entry stays.
     */
    fun isRecording(liveView: LiveView?): Boolean {
        return if (recordingCallbackMap.containsKey(liveView)) {
            liveView?.let { getDeviceConnectionState(it.deviceId) }?.value == ConnectionState.Connected
        } else {
            false
        }
    }

    /**
     * Counts stored entries only, whatever the connection state.
     */
    fun anyRecording() = recordingCallbackMap.isNotEmpty()

    fun removeRecording(liveView: LiveView) {
        recordingCallbackMap.remove(liveView)
    }

    /**
     * Maps each live view to the action that stops its recording.
     */
    private val recordingCallbackMap by lazy { mutableMapOf<LiveView, () -> Unit>() }

    /**
     * Sends the start request at once and only logs its outcome. The returned action sends the
     * matching stop with the same port and zero-based channel. The start sends the session token
     * header only for XM_DVR, FOURTIFY, LS_DVR and LONGSE_DVR, while the stop always passes it.
     */
    private fun recordViaHAL(
        liveView: LiveView,
    ): () -> Unit {
        val device = MainRepository.getDevice(liveView.deviceId)
        val channelNumber = liveView.channelNumber?.minus(1)
        val call =
            TUTKRetrofitServiceHelper.startRecording(
                    TUTKRepository.getCommandPort(device),
                    channelNumber,
                    when (device?.type) {
                        DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
                        else -> null
                    }
                )
        call.enqueue(object : Callback<SetRecordingResponse> {
            override fun onResponse(
                call: Call<SetRecordingResponse>,
                response: Response<SetRecordingResponse>
            ) {
                Timber.d("Start recording ${device?.deviceId}: ${response.code()}")
            }

            override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
        return {
            TUTKRetrofitServiceHelper.stopRecording(
                TUTKRepository.getCommandPort(device),
                channelNumber,
                TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
            ).enqueue(object : Callback<SetRecordingResponse> {
                override fun onResponse(
                    call: Call<SetRecordingResponse>,
                    response: Response<SetRecordingResponse>
                ) {
                    Timber.d("Stop recording ${device?.deviceId}: ${response.code()}")
                }

                override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
                    Timber.e(t)
                }
            })
        }
    }

    private fun recordIjkPlayer(
        liveView: LiveView,
        onError: () -> Unit = {}
    ): () -> Unit {
        val device = MainRepository.getDevice(liveView.deviceId)
        // Second-resolution local time in the file name. Locale.ENGLISH keeps the digits ASCII.
        val currentDTM: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

        val fileName = PlaybackUtils.getVideoFileName(device, currentDTM, liveView.channelNumber?.minus(1))
        val dir = Utils.getLiveDirectory(NorraZoApplication.context)
        val file = File(dir, fileName)

        // Players that are not IjkVideoView start nothing, but still get the stop action below,
        // which then only logs.
        if (liveView.player is IjkVideoView) {
            val success = (liveView.player as IjkVideoView).startRecord(file.absolutePath)
            if (!success) {
                onError()
                // Removes any stale entry and returns a no-op stop action.
                recordingCallbackMap.remove(liveView)
                return { }
            }
        }
        // The stop action logs whether the file exists after stopping.
        return {
            (liveView.player as? IjkVideoView)?.stopRecord()
            Timber.d("Recorded $fileName in ${dir?.absolutePath}: ${file.exists()}")
        }
    }

    /**
     * Runs every stop action, then empties the map.
     */
    fun stopAllRecording() {
        recordingCallbackMap.forEach { (_, onStop) ->
            onStop()
        }
        recordingCallbackMap.clear()
    }

    private val mutableShowCancelRecordingDialog by lazy { MutableLiveData<Boolean>() }
    private fun getShowCancelRecordingDialogMutable() = mutableShowCancelRecordingDialog
    fun getShowCancelRecordingDialog(): LiveData<Boolean> = getShowCancelRecordingDialogMutable()
    fun setShowCancelRecordingDialog(value: Boolean) {
        getShowCancelRecordingDialogMutable().value = value
    }

    /**
     * Starts at creation time, so toggles in the first second after creation are ignored.
     */
    private var lastToggle = System.currentTimeMillis()

    private val _isList = MutableLiveData<Boolean>().apply { value = SharedPreferenceUtils.getIsListView() }
    val isList: LiveData<Boolean> = _isList

    /**
     * The default flips the current value, and a null value counts as false. Calls within 1000 ms
     * of the last accepted toggle are ignored. Example: an accepted toggle at t, then a call at
     * t+600 ms, is dropped. A call at t+1200 ms saves and applies.
     */
    fun toggleList(isList: Boolean = !(_isList.value ?: false)) {
        if (lastToggle < System.currentTimeMillis() - 1000) {
            SharedPreferenceUtils.setIsListView(isList)
            _isList.value = isList
            lastToggle = System.currentTimeMillis()
        }
    }

    /**
     * Session returned by RaySharp startTalk and passed back to stopTalk.
     */
    var sessionId: Long? = null

    private val audioManager: AudioManager by lazy {
        NorraZoApplication.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Music-stream volume saved before RaySharp talk mutes it, so stopping can restore it.
     */
    private var currentVolume: Int? = null

    /**
     * RaySharp talk mutes the music stream after saving its volume. Other devices use the cached
     * PushToTalk for the device and channel. A null live view does nothing.
     */
    fun startPushToTalk(liveView: LiveView?) {
        when (liveView?.deviceType) {
            DeviceTypes.RS_DVR -> {
                sessionId = RaySharpRepository.startTalk(liveView.deviceId, liveView.channelNumber)
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            }

            else -> liveView?.let { getPushToTalk(it)?.start(it) }
        }
    }

    /**
     * Restores the saved volume only when one was saved. Otherwise only the talk session is
     * stopped.
     */
    fun stopPushToTalk(liveView: LiveView?) {
        when (liveView?.deviceType) {
            DeviceTypes.RS_DVR -> {
                RaySharpRepository.stopTalk(sessionId)
                currentVolume?.let {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, it, 0)
                }
            }

            else -> liveView?.let { getPushToTalk(it)?.stop(it) }
        }
    }

    /**
     * Returns null when the live view, its device id or the device is unknown. Instances are
     * cached by "deviceId" or, for XM, LS and LONGSE DVRs, "deviceId|channel", for example
     * "cam1|2". Later calls for the same key reuse the first instance and its player.
     */
    private fun getPushToTalk(liveView: LiveView?): PushToTalk? {
        liveView?.deviceId?.let { deviceId ->
            val channelNumber = getChannelNumberOrNull(liveView)
            val device = MainRepository.getDevice(deviceId)

            device?.let {
                val deviceSupports16KHzSampleRate =
                    deviceSupports16KHzSampleRate(device)

                return pushToTalkMap.getOrPut(
                    "$deviceId${channelNumber?.let { channelNumber -> "|$channelNumber" } ?: ""}"
                ) {
                    PushToTalk(
                        it,
                        channelNumber,
                        deviceSupports16KHzSampleRate,
                        LiveRepository.getIJKPlayer(deviceId)
                    )
                }
            }
        }
        return null
    }

    /**
     * Only LS_DVR devices use the 16 kHz sample rate.
     */
    private fun deviceSupports16KHzSampleRate(
        device: Device
    ) = DeviceTypes.LS_DVR == device.type

    /**
     * Only XM, LS and LONGSE DVRs talk per channel. Every other type gets null, which drops the
     * channel from the cache key.
     */
    private fun getChannelNumberOrNull(liveView: LiveView?): Int? {
        val channelNumber: Int?
        when (liveView?.deviceType) {
            DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                channelNumber = liveView.channelNumber
            }

            else -> {
                channelNumber = null
            }
        }
        return channelNumber
    }

    private val pushToTalkMap = mutableMapOf<String, PushToTalk>()

    /**
     * Destroys the socket and repository of every cached session but keeps the instances in the
     * map, so getPushToTalk hands the same objects back later.
     */
    fun stopAllPushToTalk() {
        pushToTalkMap.forEach {
            it.value.destroyTalkSocket()
            it.value.destroyTalkRepository()
        }
    }

    fun muteAllPlayers() = repository.muteAllPlayers()
    fun getLiveViewMuted(liveView: LiveView?) = repository.getLiveViewMuted(liveView)
    fun toggleMute(liveView: LiveView?) = repository.toggleMute(liveView)
    fun mute(liveView: LiveView?) = repository.mute(liveView)
    fun unmute(liveView: LiveView?) = repository.unmute(liveView)

    // Analog Pan Tilt
    private val showAnalogPanTiltPresetUIMutable by lazy {
        // Holds no value until shown or hidden.
        MutableLiveData<Boolean>() }
    fun showAnalogPanTiltPresetUILiveData(): LiveData<Boolean> = showAnalogPanTiltPresetUIMutable
    fun showAnalogPanTiltPresetUI() { showAnalogPanTiltPresetUIMutable.value = true }
    fun hideAnalogPanTiltPresetUI() { showAnalogPanTiltPresetUIMutable.value = false }


    private val analogPanTiltSpeedMutable by lazy {
        // A speed of 50 is used when none is saved. The same default covers a null value in the
        // PTZ calls below.
        MutableLiveData<Int>(SharedPreferenceUtils.getAnalogSpeed() ?: 50)
    }

    fun getAnalogPanTiltSpeed(): LiveData<Int> = analogPanTiltSpeedMutable

    /**
     * Updates the UI value and persists it, so the next view model starts with the same speed.
     */
    fun setAnalogPanTiltSpeed(speed: Int) {
        analogPanTiltSpeedMutable.value = speed
        SharedPreferenceUtils.setAnalogSpeed(speed)
    }

    fun analogPanTiltControlNormal(liveView: LiveView?, operation: PTZControlNormalOperation, start: Boolean) {
        // Each press starts a new thread, keeping the RaySharp call off the caller's thread. The
        // operation is sent as its enum name in lower case.
        Thread {
            RaySharpRepository.ptzControlNormal(
                liveView?.deviceId,
                liveView?.channelNumber,
                operation.name.lowercase(),
                analogPanTiltSpeedMutable.value ?: 50,
                start
            )
        }.start()
    }

    /**
     * Same threading and speed rules as analogPanTiltControlNormal, with a preset index added.
     */
    fun analogPanTiltControlPreset(liveView: LiveView?, operation: PTZControlPresetOperation, presetIndex: Int) {
        Thread {
            RaySharpRepository.ptzControlPreset(
                liveView?.deviceId,
                liveView?.channelNumber,
                operation.name.lowercase(),
                analogPanTiltSpeedMutable.value ?: 50,
                presetIndex
            )
        }.start()
    }

    /**
     * Starts or stops the cruise on a new thread at the current speed.
     */
    fun analogPanTiltControlCruise(liveView: LiveView?, start: Boolean) {
        Thread {
            RaySharpRepository.ptzControlCruise(
                liveView?.deviceId,
                liveView?.channelNumber,
                analogPanTiltSpeedMutable.value ?: 50,
                start
            )
        }.start()
    }

    // Voice Prompts

    private val voicePrompts by lazy { mutableMapOf<String, MutableLiveData<List<VoicePrompt>>>() }
    /**
     * Returns null for a null or unknown device. While no list is cached, every call sends another
     * request for English prompts. The LiveData is created first so the response has somewhere to
     * go. A failed request or a body without prompts leaves the value null, so the next call tries
     * again.
     */
    fun getVoicePrompts(deviceId: String?): LiveData<List<VoicePrompt>>? {
        deviceId ?: return null
        val device = MainRepository.getDevice(deviceId)
        device ?: return null

        voicePrompts[deviceId]?.value ?: run {
            voicePrompts.getOrPut(deviceId) { MutableLiveData() }
            TUTKRetrofitServiceHelper.getVoicePrompt(device, mapOf("language" to "EN"))
                .enqueue(object : Callback<VoicePromptSettings> {
                    override fun onResponse(
                        call: Call<VoicePromptSettings>,
                        response: Response<VoicePromptSettings>
                    ) {
                        response.body()?.let { settings ->
                            settings.voicePrompts?.let {
                                voicePrompts[deviceId]?.value = it
                            }
                        }
                    }

                    override fun onFailure(call: Call<VoicePromptSettings>, t: Throwable) {
                    }
                })
        }

        return voicePrompts[device.deviceId]
    }

    /**
     * True from the moment a prompt is sent until its result is reported.
     */
    private val voicePromptInProgressMutable by lazy { MutableLiveData(false) }
    fun voicePromptInProgress(): LiveData<Boolean> = voicePromptInProgressMutable
    /**
     * A null device or prompt id returns without calling onCompleted. A successful HTTP reply
     * waits 3000 ms on the main looper, then reports success only if result is "success". An HTTP
     * error or a network failure reports failure at once.
     */
    fun sendVoicePrompt(deviceId: String?, voicePromptId: Int?, onCompleted: (stringResId: Int) -> Unit) {
        val device = MainRepository.getDevice(deviceId)
        device ?: return
        voicePromptId?.let {
            val body = mutableMapOf("key" to it)
            voicePromptInProgressMutable.value = true
            TUTKRetrofitServiceHelper.playVoicePrompt(device, body)
                .enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>
                    ) {
                        if (response.isSuccessful) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                val stringResId = if (response.body()?.result == "success") {
                                    R.string.voice_prompt_success
                                } else {
                                    R.string.msg_admin_action_fail
                                }
                                onCompleted(stringResId)
                                voicePromptInProgressMutable.postValue(false)
                            }, 3000)
                        } else {
                            voicePromptInProgressMutable.postValue(false)
                            onCompleted(R.string.msg_admin_action_fail)
                        }
                    }

                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e(t, "playVoicePrompt")
                        voicePromptInProgressMutable.postValue(false)
                        onCompleted(R.string.msg_admin_action_fail)
                    }
                })
        }
    }

    /**
     * Starts as portrait until set.
     */
    private val screenOrientation = MutableLiveData<Int?>(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    fun getScreenOrientation(): LiveData<Int?> = screenOrientation
    fun setScreenOrientation(screenOrientation: Int?) { this.screenOrientation.value = screenOrientation }

    fun getLiveViewOption() = repository.liveViewOption
    fun setLiveViewOption(liveViewOption: LiveViewOption) { repository.setLiveViewOption(liveViewOption) }

    /**
     * Computed on first access. refreshCustomViewAvailable updates it.
     */
    private val customViewAvailable by lazy { MutableLiveData<Boolean>(checkCustomViewAvailable()) }

    fun getCustomViewAvailableLiveData(): LiveData<Boolean> = customViewAvailable
    /**
     * When the custom layout is selected but no longer available, it falls back to the grid if any
     * device is small and to the list otherwise. Example: every device set large gives LIST_VIEW,
     * every device small gives GRID_VIEW.
     */
    fun refreshCustomViewAvailable() {
        val available = checkCustomViewAvailable()
        customViewAvailable.value = available
        if (getLiveViewOption().value == LiveViewOption.CUSTOM_VIEW && !available) {
            setLiveViewOption(
                if (MainRepository.deviceList.any { !SharedPreferenceUtils.isVideoSizeLarge(it.deviceId) }) {
                    LiveViewOption.GRID_VIEW
                } else {
                    LiveViewOption.LIST_VIEW
                }
            )
        }
    }

    /**
     * True only when the devices mix small and large sizes. An empty device list gives false.
     */
    fun checkCustomViewAvailable() = MainRepository.deviceList.any { !SharedPreferenceUtils.isVideoSizeLarge(it.deviceId) }
            && MainRepository.deviceList.any { SharedPreferenceUtils.isVideoSizeLarge(it.deviceId) }

    /**
     * One in-flight set shared by the TUTK, XM and sensor-siren checks, keyed by device id. While
     * any of these checks is pending for a device, a second call for that device returns without
     * ever calling onDone.
     */
    private var isCheckingControlActiveSet = mutableSetOf<String>()

    private var isCheckingRSControlActiveSet = mutableSetOf<String>()
    /**
     * onDone runs only for SIREN or LIGHT with a response body, and reports whether the media
     * config value is 1. Setting the active control to its own value afterwards re-notifies its
     * observers.
     */
    fun checkControlIsActive(control: ActiveControl, deviceId: String?, onDone: (Boolean) -> Unit) {
        deviceId ?: return
        if (!isCheckingControlActiveSet.add(deviceId)) {
            return
        }
        TUTKRetrofitServiceHelper.getMediaConfig(deviceId)
            .enqueue(object : Callback<MediaConfig> {
                override fun onResponse(call: Call<MediaConfig>, response: Response<MediaConfig>) {
                    isCheckingControlActiveSet.remove(deviceId)
                    response.body()?.let { mediaConfig ->
                        when (control) {
                            ActiveControl.SIREN -> {
                                MainRepository.getDeviceSettingsMap(deviceId)?.value?.mediaConfig?.siren = mediaConfig.siren
                                onDone(mediaConfig.siren == 1)
                                getActiveControlMutable().value = getActiveControlMutable().value
                            }
                            ActiveControl.LIGHT -> {
                                MainRepository.getDeviceSettingsMap(deviceId)?.value?.mediaConfig?.light = mediaConfig.light
                                onDone(mediaConfig.light == 1)
                                getActiveControlMutable().value = getActiveControlMutable().value
                            }
                            else -> {}
                        }
                    }
                }

                override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                    isCheckingControlActiveSet.remove(deviceId)
                }

            })
    }

    /**
     * channel is matched against ChannelData.channel, which the firmware code above treats as
     * zero-based. The whole response replaces the cached channel info, so toggles read fresh
     * values. A missing channel, config or body gives no callback.
     */
    fun checkXMControlIsActive(control: ActiveControl, deviceId: String?, channel: Int, onDone: (Boolean) -> Unit) {
        deviceId ?: return
        if (!isCheckingControlActiveSet.add(deviceId)) {
            return
        }
        TUTKRetrofitServiceHelper.getXMChannelInfo(
            deviceId,
            TUTKRepository.getCommandPort(deviceId)
        )
            .enqueue(object : Callback<ChannelInfoResponse> {
                override fun onResponse(
                    call: Call<ChannelInfoResponse>,
                    response: Response<ChannelInfoResponse>
                ) {
                    isCheckingControlActiveSet.remove(deviceId)
                    response.body()?.let { channelInfoResponse ->
                        TUTKRepository.setChannelInfo(deviceId, channelInfoResponse)
                        channelInfoResponse.channels?.find { it.channel == channel }?.channelConfig?.let { channelConfig ->
                            Timber.d("channelConfig = $channelConfig")
                            when (control) {
                                ActiveControl.SIREN -> {
                                    onDone(channelConfig.siren == 1)
                                }
                                ActiveControl.LIGHT -> {
                                    onDone(channelConfig.light == 1)
                                }
                                ActiveControl.ENFORCER -> {
                                    onDone(channelConfig.enforcer == 1)
                                }

                                else -> {}
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) {
                    isCheckingControlActiveSet.remove(deviceId)
                }

            })
    }

    /**
     * Uses its own in-flight set. channel is an index into the RaySharp parameter list, and an
     * index out of range reports false.
     */
    fun checkRSControlIsActive(control: ActiveControl, deviceId: String?, channel: Int, onDone: (Boolean) -> Unit) {
        deviceId ?: return
        if (!isCheckingRSControlActiveSet.add(deviceId)) {
            return
        }
        RaySharpRepository.queryParams(deviceId) {
            isCheckingRSControlActiveSet.remove(deviceId)
            when (control) {
                ActiveControl.SIREN -> {
                    onDone(it.getOrNull(channel)?.audioAlarmSwitch == 1)
                }
                ActiveControl.LIGHT -> {
                    onDone(it.getOrNull(channel)?.floodLightMode == 1)
                }

                else -> {}
            }
        }
    }

    /**
     * Sends two requests at once. The cloud device info answers SIREN, and the media config
     * answers LIGHT. Both write the cached siren value, so the last response to arrive decides
     * what stays cached. Only the media config response clears the in-flight entry.
     */
    fun checkSirenControlIsActive(control: ActiveControl, deviceId: String?, onDone: (Boolean) -> Unit) {
        deviceId ?: return
        if (!isCheckingControlActiveSet.add(deviceId)) {
            return
        }
        getDeviceRetrofitService()
            .getDeviceInfo(deviceId)
            .enqueue(object : Callback<DeviceInfoDetails> {
                override fun onResponse(call: Call<DeviceInfoDetails>, response: Response<DeviceInfoDetails>) {
                    // A missing body writes a null siren into the cache and reports false.
                    val siren = response.body()?.device?.siren
                    MainRepository.getDeviceSettingsMap(deviceId)?.value?.mediaConfig?.siren = siren
                    if (control == ActiveControl.SIREN) {
                        onDone(siren == 1)
                        getActiveControlMutable().value = getActiveControlMutable().value
                    }
                }

                override fun onFailure(call: Call<DeviceInfoDetails>, t: Throwable) {
                    Timber.e(t)
                }
            })
        TUTKRetrofitServiceHelper.getMediaConfig(deviceId)
            .enqueue(object : Callback<MediaConfig> {
                override fun onResponse(call: Call<MediaConfig>, response: Response<MediaConfig>) {
                    isCheckingControlActiveSet.remove(deviceId)
                    response.body()?.let { mediaConfig ->
                        when (control) {
                            ActiveControl.SIREN -> {
                                MainRepository.getDeviceSettingsMap(deviceId)?.value?.mediaConfig?.siren = mediaConfig.siren
                            }
                            ActiveControl.LIGHT -> {
                                MainRepository.getDeviceSettingsMap(deviceId)?.value?.mediaConfig?.light = mediaConfig.light
                                onDone(mediaConfig.light == 1)
                                getActiveControlMutable().value = getActiveControlMutable().value
                            }
                            else -> {}
                        }
                    }
                }

                override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                    isCheckingControlActiveSet.remove(deviceId)
                }

            })
    }

    /**
     * Null value means the privacy mode is not known yet, or a change is pending.
     */
    private val privacyModeMap = mutableMapOf<String, MutableLiveData<Boolean>>()

    private var isCheckingPanTiltModeSet = mutableSetOf<String>()
    fun getPrivacyMode(deviceId: String?, channelNumber: Int?): LiveData<Boolean>? {
        deviceId ?: return null
        // The same LiveData is reused per device, so observers stay attached across calls.
        val privacyMode = privacyModeMap.getOrPut(deviceId) { MutableLiveData(null) }

        // The device id sits in the set only while a request is in flight. So a request is sent
        // whenever none is in flight, and also while one is in flight if the value is still null.
        if (isCheckingPanTiltModeSet.add(deviceId) || privacyMode.value == null) {
                TUTKRetrofitServiceHelper.setPortNumber(deviceId).getPanTiltPrivacyMode(deviceId, channelNumber)
                    .enqueue(object : Callback<GetPrivacyModeResponse> {
                        override fun onResponse(call: Call<GetPrivacyModeResponse>, response: Response<GetPrivacyModeResponse>) {
                            isCheckingPanTiltModeSet.remove(deviceId)
                            Timber.i("Get Pan Tilt Privacy Mode " + response.body().toString())
                            // Anything other than privacyMode 1, including a missing body, is
                            // stored as false. A failure leaves the value unchanged.
                            privacyMode.value = response.body()?.privacyMode == 1
                        }

                        override fun onFailure(
                            call: Call<GetPrivacyModeResponse>,
                            t: Throwable
                        ) {
                            isCheckingPanTiltModeSet.remove(deviceId)
                            Timber.e("Get Pan Tilt Privacy Mode failed")
                        }
                    })
        }

        return privacyMode
    }

    /**
     * Does nothing until a value is known. It then posts null to mark the change as pending,
     * requests the opposite mode, and posts what the device returns. Example: true becomes null, a
     * request for false is sent, then the result is posted.
     */
    fun setPrivacyMode(deviceId: String?, channelNumber: Int?) {
        privacyModeMap[deviceId]?.value?.let { privacyMode ->
                privacyModeMap[deviceId]?.postValue(null)
                TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(deviceId))
                    .setPanTiltPrivacyMode(deviceId, !privacyMode, channelNumber) { privacy ->
                        privacyModeMap[deviceId]?.postValue(privacy)
                    }
        }
    }

    /**
     * Needs a position saved earlier by setPanTilt for this device. Without one, nothing is sent.
     */
    fun setPrivacyPanTilt(deviceId: String?, channelNumber: Int?, context: Context) {
        deviceId ?: return
        val panTilt = panTiltMap[deviceId] ?: return
        TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(deviceId))
            .setPrivacyPanTilt(
                deviceId,
                panTilt.first,
                panTilt.second,
                channelNumber,
                context
            )
    }

    /**
     * Last pan and tilt saved per device, used only by setPrivacyPanTilt.
     */
    private val panTiltMap by lazy { mutableMapOf<String, Pair<Int, Int>>() }
    fun setPanTilt(deviceId: String?, pan: Int, tilt: Int) {
        deviceId ?: return
        panTiltMap[deviceId] = pan to tilt
    }

    private val panTiltPresetMap by lazy { mutableMapOf<String, MutableLiveData<List<Preset>>>() }
    fun getPanTiltPreset(deviceId: String?, fetchNewPresets: Boolean = false): LiveData<List<Preset>>? {
        deviceId ?: return null
        // A value of null means not fetched yet. A response without a body also posts null, so the
        // next call fetches again.
        val preset = panTiltPresetMap.getOrPut(deviceId) { MutableLiveData(null) }
        if (preset.value == null || fetchNewPresets) {
            getDeviceRetrofitService().getPresetSettings(deviceId)
                .enqueue(object : Callback<PresetSettings> {
                    override fun onResponse(call: Call<PresetSettings>, response: Response<PresetSettings>) {
                        preset.postValue(response.body()?.presetList)
                    }

                    override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
                        Timber.e(t)
                    }
                })
        }

        return preset
    }

    /**
     * A successful save refetches the presets so observers get the server's list. isDelete only
     * changes the log message.
     */
    fun setPanTiltPreset(deviceId: String?, presetList: List<Preset>, context: Context, isDelete: Boolean = false) {
        deviceId ?: return

        val settings = PostPresetSettingsRequestBody(presetList)
        getDeviceRetrofitService()
            .setPresetSettings(deviceId, settings)
            .enqueue(object : Callback<PresetSettings> {
                override fun onResponse(call: Call<PresetSettings>, response: Response<PresetSettings>) {
                    if (response.isSuccessful) {
                        getPanTiltPreset(deviceId, true)
                    } else {
                        Toast.makeText(context, R.string.msg_admin_action_fail, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
                    Timber.e(t, if (isDelete) "deletePreset" else "setPreset")
                    Toast.makeText(context, R.string.msg_admin_action_fail, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * One LiveData per live view id, started from the saved preference.
     */
    private val aspectRatioMap by lazy { mutableMapOf<String, MutableLiveData<AspectRatio>>() }
    fun getAspectRatio(liveView: LiveView?): LiveData<AspectRatio>? {
        val liveViewId = liveView?.id ?: return null
        return aspectRatioMap.getOrPut(liveViewId) {
            MutableLiveData(convertAspectRatioFromInt(SharedPreferenceUtils.getVideoRatio(liveViewId)))
        }
    }

    /**
     * Returns null unless getAspectRatio has already created the entry. Steps through FULL_SCREEN
     * (0), 4:3 (1), 16:9 (2) and 1:1 (3). From 1:1 the next value is 4, which maps back to
     * FULL_SCREEN and is saved as 4. A later toggle reads FULL_SCREEN as 0 and moves on to 1.
     */
    fun toggleAspectRatio(liveView: LiveView?): AspectRatio? {
        val liveViewId = liveView?.id ?: return null
        val aspectRatio = aspectRatioMap[liveViewId]?.value ?: return null

        val current = convertAspectRatio(aspectRatio)
        val next = current + 1
        aspectRatioMap[liveViewId]?.value = convertAspectRatioFromInt(next)
        SharedPreferenceUtils.setVideoRatio(liveViewId, next)
        return convertAspectRatioFromInt(next)
    }

    /**
     * The preference is saved even when no LiveData exists for the view yet.
     */
    fun setAspectRatio(liveView: LiveView?, aspectRatio: AspectRatio) {
        val liveViewId = liveView?.id ?: return
        aspectRatioMap[liveViewId]?.value = aspectRatio
        SharedPreferenceUtils.setVideoRatio(liveViewId, convertAspectRatio(aspectRatio))
    }

    /**
     * The when yields 1 to 4 and the trailing minus 1 turns that into 0 to 3. Null maps to 0.
     */
    private fun convertAspectRatio(aspectRatio: AspectRatio?): Int {
        return when (aspectRatio) {
            AspectRatio.FULL_SCREEN -> 1
            AspectRatio.ASPECT_4_3 -> 2
            AspectRatio.ASPECT_16_9 -> 3
            AspectRatio.ASPECT_1_1 -> 4
            else -> 1
        } - 1
    }

    /**
     * Any value outside 0 to 3 maps to FULL_SCREEN.
     */
    private fun convertAspectRatioFromInt(aspectRatio: Int): AspectRatio {
        return when (aspectRatio) {
            0 -> AspectRatio.FULL_SCREEN
            1 -> AspectRatio.ASPECT_4_3
            2 -> AspectRatio.ASPECT_16_9
            3 -> AspectRatio.ASPECT_1_1
            else -> AspectRatio.FULL_SCREEN
        }
    }

    fun getLensCorrectionEnabled(id: String?) = LiveRepository.getLensCorrectionEnabled(id)
    fun setLensCorrection(id: String?, enabled: Boolean) = LiveRepository.setLensCorrection(id, enabled)

    fun addSelectedViewToUpdateQueue(liveView: LiveView?) = LiveRepository.addSelectedViewToUpdateQueue(liveView)

    fun setSelectedViewToUpdateRequired() = LiveRepository.setSelectedViewToUpdateRequired()

    private val recordTimerMutable by lazy { MutableLiveData<Int>() }
    fun getRecordTimer(): LiveData<Int> {
        return recordTimerMutable
    }

    /**
     * postValue lets timer ticks come from any thread.
     */
    fun setRecordTimer(time: Int) {
        recordTimerMutable.postValue(time)
    }

    override fun onCleared() {
        // Ends the RaySharp refresh sleep early, so it posts no timestamp after the view model is
        // gone.
        refreshRsThread?.interrupt()
    }

    /**
     * Registers a device stop action for a recording started elsewhere, replacing any existing
     * entry for the view. Running it sends stopRecording with the zero-based channel.
     */
    fun createStopRecordCallback(view: LiveView) {
        val device = MainRepository.getDevice(view.deviceId)
        recordingCallbackMap[view] = {
            TUTKRetrofitServiceHelper.stopRecording(
                TUTKRepository.getCommandPort(device),
                view.channelNumber?.minus(1),
                TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
            ).enqueue(object : Callback<SetRecordingResponse> {
                override fun onResponse(
                    call: Call<SetRecordingResponse>,
                    response: Response<SetRecordingResponse>
                ) {
                    Timber.d("Stop recording ${device?.deviceId}: ${response.code()}")
                }

                override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
                    Timber.e(t)
                }
            })
        }
    }

    fun deletePreset(deviceId: String?) {}
}

/**
 * Lets a map keyed by device id and channel be read as map[deviceId, channelNumber]. A missing
 * pair gives null.
 */
operator fun Map<Pair<String?, Int?>, Boolean>.get(deviceId: String?, channelNumber: Int?) = this[Pair(deviceId, channelNumber)]
