/*
 * Backs a device channel settings screen. Per-device toggles are read from
 * DeviceSettingsChannelRepository, keyed by deviceId. Each change is first written to that
 * repository and then sent to the cloud through updateDeviceConfig, and the light and siren
 * toggles are rolled back when the request fails. Unpairing, motion config, sleep duration and
 * clip length go through RaySharpApiRepository.readyCheck, whose Boolean result is passed to
 * handler objects that receive this view model and publish into its LiveData. deviceId must be
 * assigned, and setDevice called, before these members are used.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsChannelViewModel: ViewModel() {

    /**
     * fetchDeviceInfo sets this to null before each request, so observers see no details from an
     * earlier fetch.
     */
    internal val deviceInfo by lazy { MutableLiveData<DeviceInfoDetails>() }

    /**
     * Only setSleepDuration and setClipLength read this field, and it stays null until setDevice
     * is called.
     */
    private var device: Device? = null
    /**
     * Every repository getter and setter below passes this as its key, so it must be assigned
     * first.
     */
    var deviceId = ""
    var isFetching: Boolean = false
    private val unpairingState by lazy { MutableLiveData<WirelessCameraPairingState>() }
    /**
     * Holds one unpair state per channel number, and each entry is created the first time its
     * channel is read or written.
     */
    private val unpairingStateMap by lazy { mutableMapOf<Int, MutableLiveData<WirelessCameraPairingState>>() }

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this property.
     * getGetChannelConfigHandler lets other code post to it, and stopGetRSChannelConfig clears it.
     */
    private val getChannelConfigHandler by lazy { Handler() }
    val getRSMotionConfigHandler = Handler()

    /**
     * Both bounds stay at -1 until code in the same module sets them.
     */
    var sleepDurationMinimum = -1
        internal set
    var sleepDurationMaximum = -1
        internal set
    internal val showSleepDurationPicker = MutableLiveData(false)

    internal val showClipLengthPicker = MutableLiveData(false)
    internal val clipLengthRange = MutableLiveData(arrayOf<String>())

    val deviceInfoLiveData: LiveData<DeviceInfoDetails>
        get() = deviceInfo

    /**
     * A null id returns before any state changes. Otherwise both pickers are hidden and the info
     * is cleared before the request is enqueued.
     */
    fun fetchDeviceInfo(deviceId: String? = null) {
        if (deviceId == null) return
        showClipLengthPicker.value = false
        showSleepDurationPicker.value = false
        deviceInfo.value = null
        getDeviceRetrofitService()
            .getDeviceInfo(deviceId)
            .enqueue(DeviceInfoCallback(deviceId, this))
    }

    fun getMotionSensitivity(): LiveData<Int> = DeviceSettingsChannelRepository.getMotionSensitivityMap(deviceId)

    /**
     * The repository is updated before the request is sent, so the UI shows the new value right
     * away.
     */
    fun setMotionSensitivity(motionSensitivity: Int) {
        DeviceSettingsChannelRepository.setMotionSensitivity(deviceId, motionSensitivity)
        getDeviceRetrofitService()
            .updateDeviceConfig(mapOf("MiddlePirSensitivity" to motionSensitivity), deviceId)
            .enqueue(MotionSensitivityCallback(motionSensitivity))
    }

    fun getLightOnMotion(): LiveData<Int> = DeviceSettingsChannelRepository.getLightOnMotion(deviceId)

    fun setLightOnMotion(lightOnMotion: Int) {
        DeviceSettingsChannelRepository.setLightOnMotion(deviceId, lightOnMotion)
        getDeviceRetrofitService()
            .updateDeviceConfig(mapOf("LightOnMotion" to lightOnMotion), deviceId)
            .enqueue(object : Callback<CloudGeneralResponse> {
                // Retrofit calls onResponse for HTTP error codes too, so any server reply keeps
                // the new value.
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    DeviceSettingsChannelRepository.setLightOnMotion(deviceId, lightOnMotion)
                    Timber.i("Update device config LightOnMotion $lightOnMotion ${response.body()}")
                }
                // Only a transport or conversion failure reaches here: an input of 1 stores
                // (1+1)%2 = 0, and an input of 0 stores 1.
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    // Flip the 0/1 value back to what it was before the update
                    DeviceSettingsChannelRepository.setLightOnMotion(deviceId, (lightOnMotion + 1) % 2)
                    Timber.e("Update device config LightOnMotion $lightOnMotion Failed")
                }
            })
    }

    fun getSirenOnMotion(): LiveData<Int> = DeviceSettingsChannelRepository.getSirenOnMotion(deviceId)

    fun setSirenOnMotion(sirenOnMotion: Int) {
        DeviceSettingsChannelRepository.setSirenOnMotion(deviceId, sirenOnMotion)
        getDeviceRetrofitService()
            .updateDeviceConfig(mapOf("SirenOnMotion" to sirenOnMotion), deviceId)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    DeviceSettingsChannelRepository.setSirenOnMotion(deviceId, sirenOnMotion)
                    Timber.i("Update device config SirenOnMotion $sirenOnMotion ${response.body()}")
                }
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    // Flip the 0/1 value back to what it was before the update
                    DeviceSettingsChannelRepository.setSirenOnMotion(deviceId, (sirenOnMotion + 1) % 2)
                    Timber.e("Update device config SirenOnMotion $sirenOnMotion Failed")
                }
            })
    }

    fun getEnforcerOnMotion(): LiveData<Int> = DeviceSettingsChannelRepository.getEnforcerOnMotion(deviceId)

    fun setEnforcerOnMotion(enforcerOnMotion: Int) {
        DeviceSettingsChannelRepository.setEnforcerOnMotion(deviceId, enforcerOnMotion)
        getDeviceRetrofitService()
            .updateDeviceConfig(mapOf("EnforcerOnMotion" to enforcerOnMotion), deviceId)
            .enqueue(EnforcerOnMotionCallback(enforcerOnMotion))
    }

    /**
     * The cast hands callers a read-only view of the mutable holder.
     */
    fun getUnpairingStateLiveData() = unpairingState as LiveData<WirelessCameraPairingState>

    /**
     * postValue lets RaySharp and TUTK callbacks report from background threads.
     */
    fun setUnpairingState(pairingState: WirelessCameraPairingState)  {
        unpairingState.postValue(pairingState)
    }

    /**
     * The shared state becomes LOADING before any request is made. A null device, or a type not
     * listed here, leaves it at LOADING with no request sent. The TUTK branch also marks the
     * channel's map entry, and device!! cannot fail there because a matched type implies a
     * non-null device.
     */
    fun unpairChannel(device: Device?, channelNumber: Int?) {
        setUnpairingState(WirelessCameraPairingState.LOADING)
        // Type 100 is unpaired through the RaySharp API, types 82 and 84 through TUTK
        when(device?.type){
            DeviceTypes.RS_DVR -> {
                val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
                RaySharpApiRepository.readyCheck(device) {
                    UnpairChannelConfirmHandler(raySharpApi, channelNumber, this, device)(it)
                }
            }
            DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> {
                setUnpairingStateMap(channelNumber, WirelessCameraPairingState.LOADING)
                TUTKRetrofitServiceHelper.unpairChannel(device!!.deviceId, channelNumber)
                    .enqueue(UnpairChannelCallback(channelNumber, this, device))
            }
        }
    }

    /**
     * The shared unpair state reports this query: LOADING while it runs, then COMPLETE, or FAILED
     * after the error is logged.
     */
    fun queryXMChannelInformation(device: Device?) {
        if (device == null) return
        unpairingState.postValue(WirelessCameraPairingState.LOADING)
        TUTKRepository.getXMChannelInfo(device, { unpairingState.postValue(WirelessCameraPairingState.COMPLETE) },
            { e -> Timber.d(e); unpairingState.postValue(WirelessCameraPairingState.FAILED) })
    }

    /**
     * A null channel gives null. Otherwise the first call stores an UNSPECIFIED holder, so later
     * calls return the same instance for observers.
     */
    fun getUnpairingStateMap(channelNumber: Int?): LiveData<WirelessCameraPairingState>? =
        channelNumber?.let {
            unpairingStateMap.getOrPut(it) { MutableLiveData(WirelessCameraPairingState.UNSPECIFIED) }
        }

    /**
     * A new entry is created holding the given state and then posted the same state again; a null
     * channel is ignored.
     */
    fun setUnpairingStateMap(channelNumber: Int?, pairingState: WirelessCameraPairingState) {
        channelNumber?.let {
            unpairingStateMap.getOrPut(it) { MutableLiveData(pairingState) }.postValue(pairingState)
        }
    }

    /**
     * Only the per-channel map is set to LOADING here. onDone is passed to the handler with the
     * readyCheck result.
     */
    fun unpairChannelMap(device: Device?, channelNumber: Int?, onDone: () -> Unit) {
        val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
        setUnpairingStateMap(channelNumber, WirelessCameraPairingState.LOADING)
        RaySharpApiRepository.readyCheck(device) {
            UnpairChannelMapHandler(raySharpApi, channelNumber, this, device, onDone)(it)
        }
    }

    internal fun getGetChannelConfigHandler(): Handler = getChannelConfigHandler

    /**
     * A null token removes every pending callback and message on this handler.
     */
    fun stopGetRSChannelConfig() {
        getChannelConfigHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Nothing happens when channelNumber is null.
     */
    fun getRSMotionConfig(device: Device?, channelNumber: Int?) {
        if (channelNumber != null) {
            val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
            RaySharpApiRepository.readyCheck(device) {
                MotionConfigApiReadyHandler(raySharpApi, channelNumber, this, device)(it)
            }
        }
    }

    /**
     * Inside run, this is the device id string, so the view model is passed as
     * this@DeviceSettingsChannelViewModel. A null device or id skips the call.
     */
    fun getRSChannelConfig(device: Device?, channelNumber: Int?) {
        val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
        device?.deviceId?.run{
            RaySharpApiRepository.readyCheck(device) {
                ApiReadyForChannelConfig(raySharpApi, this, channelNumber,
                    this@DeviceSettingsChannelViewModel, device)(it)
            }
        }
    }

    fun showSleepDurationPicker(): LiveData<Boolean> = showSleepDurationPicker

    fun getSleepDurationRange(device: Device?, channelNumber: Int?){
        RaySharpApiRepository.readyCheck(device) {
            SleepDurationApiReadyHandler(channelNumber, device, this)(it)
        }
    }

    fun getSleepDuration(): LiveData<Int> = DeviceSettingsChannelRepository.getChannelSleepDuration(deviceId)

    /**
     * A null channel or a failed readyCheck returns without calling onError. The current motion
     * config is read first, SetSleepDurationMotionAction receives it to apply the new duration,
     * and a read error calls onError through SetSleepDurationErrorAction.
     */
    fun setSleepDuration(sleepDuration: Int, channelNumber: Int?,
                         onDone: () -> Unit = {},
                         onError: () -> Unit = {}){
        channelNumber?.run {
            RaySharpApiRepository.readyCheck(device) { success ->
                if(!success) return@readyCheck
                // This uses the device stored by setDevice, not a parameter.
                val api = RaySharpApiRepository.getRaySharpApi(device)
                if (api != null) {
                    api.getMotionConfig(channelNumber,
                        SetSleepDurationMotionAction(
                            api, channelNumber, sleepDuration, this@DeviceSettingsChannelViewModel, onDone, onError),
                        { SetSleepDurationErrorAction(onError)() })
                }
            }
        }
    }

    fun showClipLengthPicker(): LiveData<Boolean> = showClipLengthPicker

    fun clipLengthRange(): LiveData<Array<String>> = clipLengthRange

    fun getSupportedClipLengths(device: Device?, channelNumber: Int?) {
        RaySharpApiRepository.readyCheck(device) {
            ClipLengthSupportCallback(channelNumber, device, this)(it)
        }
    }

    fun getClipLength(): LiveData<String> = DeviceSettingsChannelRepository.getClipLength(deviceId)

    /**
     * Same flow as setSleepDuration, but it reads the channel config, and this@run is the channel
     * number.
     */
    fun setClipLength(length: Int, channelNumber: Int?,
                      onDone: () -> Unit = {},
                      onError: () -> Unit = {}) {
        channelNumber?.run{
            RaySharpApiRepository.readyCheck(device) { success ->
                if(!success) return@readyCheck
                val api = RaySharpApiRepository.getRaySharpApi(device)
                if (api != null) {
                    api.getChannelConfig(
                        SetClipLengthConfigAction(api, this@run, length, onDone, onError))
                }
            }
        }
    }

    fun setDevice(device: Device?) {
        this.device = device
    }

    // region channel name
    private val channelName by lazy { MutableLiveData<String>() }

    val channelNameLiveData: LiveData<String> get() = channelName

    /**
     * A null name is posted as an empty string, and postValue allows calls off the main thread.
     */
    fun setChannelName(s: String?) {
        channelName.postValue(s ?: "")
    }
    // endregion
}
