/*
 * Holds the settings state for one device screen: the device set by initialize, a battery-saver
 * switch read from and written to the device cloud service, a timed BLE test mode, and channel
 * configuration loaded through the RaySharp repositories. Most channel getters read the stored
 * device, so initialize should run first. Delayed work runs on Handlers from handlerProvider,
 * which default to the main looper. Test mode reuses one lazily created handler, while each
 * channel-config load asks handlerProvider for its own. Results reach the UI through LiveData and
 * SwitchControl fields.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.NorraZoApplication
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.BatteryOptimizationResponseBody
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceSettingsViewModel(
    val handlerProvider: () -> Handler = { Handler(Looper.getMainLooper())}
) : ViewModel() {
    var device: Device? = null
        private set
    val batterySaver by lazy { SwitchControl() }
    private val showBLETestDialog by lazy { MutableLiveData(false) }
    private val bleTestModeHandler by lazy { handlerProvider() }
    private val bleTestModeTicks by lazy { MutableLiveData(0) }
    val bleFindMyKeysSwitchControl by lazy { SwitchControl() }
    val bleDisconnectionAlertSwitchControl by lazy { SwitchControl() }

    val showHowItWorksOverlay by lazy { MutableLiveData(false) }

    val channelConfigLoadingErrorLiveData by lazy { MutableLiveData<Boolean>() }

    fun initialize(device: Device?) {
        this.device = device
    }

    fun getBatteryOptimization(id: String?) {
        getDeviceRetrofitService().getBatteryOptimization(id).enqueue(object : Callback<BatteryOptimizationResponseBody> {
            override fun onResponse(
                call: Call<BatteryOptimizationResponseBody>,
                response: Response<BatteryOptimizationResponseBody>
            ) {
                // A missing body, a missing field or a non-numeric value all set the switch to 0;
                // failures leave it untouched.
                batterySaver.set(response.body()?.batteryOptimization?.toIntOrNull() ?: 0)
            }

            override fun onFailure(call: Call<BatteryOptimizationResponseBody>, t: Throwable) {
                // Do nothing
            }
        })
    }

    fun setBatteryOptimization(id: String?, turnOn: Boolean) {
        // A null id sends no request at all.
        id ?: return
        val request = mapOf<String, String>(
            "DeviceId" to id,
            "BatteryOptimization" to if (turnOn) "1" else "0"
        )
        getDeviceRetrofitService().setBatteryOptimization(request).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                // Do nothing
            }

            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                // Do nothing
            }
        })
    }

    fun isShowBLETestDialog(): LiveData<Boolean> = showBLETestDialog

    private fun showBLETestDialog() {
        showBLETestDialog.value = true
    }

    private fun hideBLETestDialog() {
        showBLETestDialog.value = false
    }

    fun getBLETestModeTicks(): LiveData<Int> = bleTestModeTicks

    fun startBLETestMode(deviceId: String?) {
        // The repository is given the device id and the button trigger is reset before the
        // app-level test mode starts and the tick loop begins.
        MainRepository.setBleTestModeDeviceId(deviceId)
        MainRepository.setBLETestModeButtonTrigger(false)
        showBLETestDialog()
        NorraZoApplication.startBLETestMode(deviceId)
        bleTestModeLoop()
    }

    // Posts one tick per second and stops test mode after 60 ticks
    private fun bleTestModeLoop(count: Int = 0) {
        // Clearing pending callbacks first means a second start, or each recursive step, keeps
        // only one tick loop alive.
        bleTestModeHandler.removeCallbacksAndMessages(null)
        bleTestModeHandler.postDelayed({
            // Starting from 0, ticks 0 through 60 are posted about one second apart, and the
            // callback holding count 61, about 62 seconds after start, stops test mode.
            if (count > 60) {
                stopBLETestMode()
            } else {
                bleTestModeTicks.postValue(count)
                bleTestModeLoop(count + 1)
            }
        }, 1000)
    }

    fun stopBLETestMode() {
        MainRepository.setBleTestModeDeviceId(null)
        // postValue is used here, so the tick reset may reach observers after the dialog is
        // hidden.
        bleTestModeTicks.postValue(0)
        hideBLETestDialog()
        NorraZoApplication.stopBLETestMode()
        // This clears only the test-mode handler; channel-config posts use separate handlers and
        // are not cancelled here.
        bleTestModeHandler.removeCallbacksAndMessages(null)
    }

    fun getChannelConfigLoadingError(): MutableLiveData<Boolean> = channelConfigLoadingErrorLiveData

    fun getRSChannelConfig(addDelay: Boolean, onError: ((Throwable) -> Unit)? = null) {
        // The service is fetched before the device id check, so it may be null, in which case a
        // ready device results in no request and the loading flag stays set.
        val raySharpService = RaySharpApiRepository.getRaySharpApi(device, true)
        val deviceId = device?.deviceId ?: return
        // The loading flag is raised before the optional 500 ms delay and is cleared in the
        // ready-error, fetch-error and fetch-success paths.
        RaySharpRepository.setChannelConfigLoading(deviceId, true)
        handlerProvider().postDelayed({
            RaySharpApiRepository.readyCheck(device) { readyState ->
                if (readyState) {
                    raySharpService?.getChannelConfig({
                        channelConfigLoadingErrorLiveData.postValue(false)
                        RaySharpRepository.setChannelConfig(deviceId, it)
                        RaySharpRepository.setChannelConfigLoading(deviceId, false)
                    }, { error ->
                        channelConfigLoadingErrorLiveData.postValue(true)
                        RaySharpRepository.setChannelConfigLoading(deviceId, false)
                        // onError is called only when the fetch fails, not when the ready check
                        // fails.
                        onError?.invoke(error)
                    })
                } else {
                    RaySharpRepository.setChannelConfigLoading(deviceId, false)
                    channelConfigLoadingErrorLiveData.postValue(true)
                }
            }
        }, if (addDelay) 500 else 0)
    }

    fun getChannelConfig(): LiveData<RSChannelConfigWirelessCamera?>? =
        RaySharpRepository.getChannelConfigWirelessCamera(device?.deviceId)

    fun getChannelConfigLoading(): LiveData<Boolean?>? = RaySharpRepository.getChannelConfigLoading(device?.deviceId)

    fun getChannelInfo(): LiveData<ChannelInfoResponse>? {
        // This starts a fetch when a device is set, and the returned LiveData is expected to
        // update once it completes.
        device?.let { TUTKRepository.getXMChannelInfo(it) }
        return TUTKRepository.getChannelInfoLiveData(device)
    }

    private val selectedChannel = MutableLiveData<Int?>(null)
    fun selectedChannel(): LiveData<Int?> = selectedChannel
    // postValue lets callers set the channel from any thread.
    fun setSelectedChannel(channelNumber: Int?) = selectedChannel.postValue(channelNumber)
    fun clearSelectedChannel() = selectedChannel.postValue(null)

    fun deviceIsOnline(): Boolean = device?.let { TUTKRepository.isTUTKDeviceOnline(it) } ?: false

    // As a side effect this also updates channelConfigLoadingErrorLiveData: Connected or Online
    // clears the error, while a null state or any other state sets it.
    fun isRSRecorderOnline(): Boolean =
        when (TUTKRepository.getDeviceConnectionState(device?.deviceId)?.value) {
            null -> false
            ConnectionState.Connected -> true
            ConnectionState.Online -> true
            else -> false
        }.also { isOnline ->
            if (isOnline) {
                channelConfigLoadingErrorLiveData.postValue(false)
            } else {
                channelConfigLoadingErrorLiveData.postValue(true)
            }
        }

    fun loginToDevice(device: Device?): Boolean {
        device ?: return false
        // Non-RS DVR types short-circuit to false without calling login; for RS DVRs only a login
        // result of exactly 0 counts as success.
        return DeviceTypes.isRSDVR(device.type) && RaySharpRepository.login(device) == 0
    }
}
