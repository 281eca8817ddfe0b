/*
 * Backs the pan/tilt settings of one device channel. initialize stores the device and channel,
 * then loads the current pan and tilt speeds into LiveData. The lazy ranges, steps, sliders and
 * motion-tracking flag are read from capability lookups keyed on device type or channel model.
 * They should first be read after initialize, since a read before it computes them from a null
 * device and keeps that result. Each setter posts its value locally, then sends a partial config
 * request whose outcome is only logged.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.PanTiltConfigResponseBody
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PanTiltSettingsViewModel: ViewModel() {

    /**
     * Not an index into the channel list: the model lookups below match the channel whose number
     * is one higher, so channel 0 resolves the channel numbered 1.
     */
    private var channelNumber: Int? = null

    private var device: Device? = null

    val panSpeed: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val tiltSpeed: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val panSpeedSteps by lazy {
        CapabilityRepository.getPTPanSpeedSteps(device?.type)
    }

    val tiltSpeedSteps by lazy {
        CapabilityRepository.getPTTiltSpeedSteps(device?.type)
    }

    val panSpeedRange by lazy {
        // With no matching channel the model is null, and that null is what the capability lookup
        // receives.
        val model = device?.channels?.firstOrNull { it.number == channelNumber?.plus(1) }?.model
        CapabilityRepository.getChannelPanSpeedRange(model)
    }

    /**
     * The slider's value range is taken from panSpeedRange once, on first access; later changes to
     * the device do not resize it.
     */
    val panSpeedControl by lazy {
        SliderControl(
            valueRange = Utils.getClosedFloatingPointRange(panSpeedRange)
        )
    }

    val motionTracking by lazy {
        SwitchControl()
    }

    val supportChannelMotionTracking by lazy {
        val model = device?.channels?.firstOrNull { it.number == channelNumber?.plus(1) }?.model
        CapabilityRepository.hasChannelMotionTracking(model)
    }

    val tiltSpeedRange by lazy {
        val model = device?.channels?.firstOrNull { it.number == channelNumber?.plus(1) }?.model
        CapabilityRepository.getChannelTiltSpeedRange(model)
    }

    val tiltSpeedControl by lazy {
        SliderControl(
            valueRange = Utils.getClosedFloatingPointRange(tiltSpeedRange)
        )
    }

    fun initialize(device: Device?, channelNumber: Int?) {
        this.device = device
        this.channelNumber = channelNumber

        TUTKRetrofitServiceHelper.getPanTiltConfig(device?.deviceId, channelNumber).enqueue(object :
            Callback<PanTiltConfigResponseBody> {
            override fun onResponse(
                call: Call<PanTiltConfigResponseBody>,
                response: Response<PanTiltConfigResponseBody>
            ) {
                // An unsuccessful response has no body, so error statuses fall back to 50 as a
                // network failure does.
                panSpeed.postValue(response.body()?.panSpeed ?: 50)
                tiltSpeed.postValue(response.body()?.tiltSpeed ?: 50)
            }

            override fun onFailure(call: Call<PanTiltConfigResponseBody>, t: Throwable) {
                panSpeed.postValue(50)
                tiltSpeed.postValue(50)
            }
        })
    }

    fun getPanSpeedLiveData(): LiveData<Int> = panSpeed
    /**
     * Posted before the request is sent, so observers see the new value even if the device later
     * rejects it; nothing reverts it on failure.
     */
    fun setPanSpeed(value: Int) {
        panSpeed.postValue(value)

        // tiltSpeed is null, so this request carries only the pan value.
        val request = PanTiltConfigResponseBody(
            panSpeed = value,
            tiltSpeed = null)
        TUTKRetrofitServiceHelper.setPanTiltConfig(device?.deviceId, channelNumber, request)
            .enqueue(object : Callback<TUTKGeneralResponse> {
                override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                    Timber.i("TUTKLogs: SetPanTiltConfig ${response.body()}")
                }

                override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                    Timber.e("TUTKLogs: SetPanTiltConfig failed $t")
                }
            })
    }

    fun getTiltSpeedLiveData(): LiveData<Int> = tiltSpeed
    fun setTiltSpeed(value: Int) {
        tiltSpeed.postValue(value)

        // Mirror of setPanSpeed: only the tilt value is carried.
        val request = PanTiltConfigResponseBody(
            panSpeed = null,
            tiltSpeed = value)
        TUTKRetrofitServiceHelper.setPanTiltConfig(device?.deviceId, channelNumber, request)
            .enqueue(object : Callback<TUTKGeneralResponse> {
                override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                    Timber.i("TUTKLogs: SetPanTiltConfig ${response.body()}")
                }

                override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                    Timber.e("TUTKLogs: SetPanTiltConfig failed $t")
                }
            })
    }

    /**
     * The flag is sent as 1 or 0 on both paths.
     */
    fun setAutoTracking(active: Boolean) {
        // No channel selected: the setting goes to the device's system config
        if (channelNumber == null) {

            TUTKRetrofitServiceHelper.setSystemConfigInt(
                device,
                mapOf("Motion Tracking" to if (active) 1 else 0)
            ).enqueue(object : Callback<SystemConfig> {
                override fun onResponse(
                    call: Call<SystemConfig>,
                    response: Response<SystemConfig>
                ) {
                    // The cached system config is replaced with the response body when one is
                    // returned; an unsuccessful response has none and leaves the cache as it is.
                    response.body()?.let { MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig = it }
                }

                override fun onFailure(call: Call<SystemConfig>, t: Throwable) {
                }
            })
        } else {
            // Unlike the system-config path, this call takes a completion lambda rather than a
            // Retrofit Callback.
            TUTKRetrofitServiceHelper.setChannelConfig(
                device?.deviceId,
                mapOf("Channel" to channelNumber, "Motion Tracking" to if (active) 1 else 0),
                TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)
            ) {
                // This cached lookup compares the channel field with channelNumber directly,
                // without the plus-one offset used for the capability lookups above.
                val channelConfig = TUTKRepository.getChannelInfo(device)?.channels?.firstOrNull { it.channel == channelNumber }
                // Only the local cache is updated here, and only when that channel is present in
                // it.
                channelConfig?.channelConfig?.motionTracking = if (active) 1 else 0
            }
        }
    }
}
