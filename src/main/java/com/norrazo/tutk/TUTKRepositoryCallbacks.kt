package com.norrazo.tutk

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.TimerTask
import kotlin.concurrent.timerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** Battery devices: the device info is read 3 seconds after the ports are mapped. */
internal fun startPortMappingTask3(device: Device): TimerTask = timerTask {
    TUTKRetrofitServiceHelper.getDeviceInfo(device)
}

/** Battery devices: the system and media config follow at 5 seconds. */
internal fun startPortMappingTask4(device: Device): TimerTask = timerTask {
    TUTKRetrofitServiceHelper.getSystemConfig(device, count = 0)
    TUTKRetrofitServiceHelper.getMediaConfig(device, count = 0)
}

/** Mains-powered cameras: device info, system and media config, 5 seconds after mapping. */
internal fun startPortMappingTask5(device: Device): TimerTask = timerTask {
    TUTKRetrofitServiceHelper.getDeviceInfo(device)
    TUTKRetrofitServiceHelper.getSystemConfig(device, count = 0)
    TUTKRetrofitServiceHelper.getMediaConfig(device, count = 0)
}

/**
 * An accepted login keeps the token that was sent as the device's session token, then reads the
 * channel and device info. A refused one is retried once with the NTP server's time (the token
 * carries the time, so a phone clock that is off is refused); after that the login listener hears.
 */
internal class GetXMTokenCallback(
    private val device: Device,
    private val queryNtpOnFailure: Boolean,
    private val timestamp: Long,
    private val username: String,
    private val password: String
) : Callback<TUTKGeneralResponse> {
    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
        Timber.i("XM authenticate ${device.name} ${response.code()} ${response.body()}")
        if (response.body()?.isSuccess == true) {
            SharedPreferenceUtils.setXMSessionToken(device.deviceId, TUTKRetrofitServiceHelper.getXMAuthToken(username, password, timestamp))
            TUTKRepository.getXMChannelInfo(device)
            TUTKRepository.getXMDeviceInfo(device)
        } else {
            failed(response.code())
        }
    }

    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        Timber.e(t, "XM authenticate failed ${device.name}")
        failed(-1)
    }

    private fun failed(errorCode: Int) {
        if (queryNtpOnFailure) {
            TUTKRepository.ntpClient.query(
                { ntpTime -> TUTKRepository.getXMToken(username, password, ntpTime, device, false) },
                { TUTKRepository.xmLoginListener?.onAuthenticateFailed(errorCode, device) }
            )
        } else {
            TUTKRepository.xmLoginListener?.onAuthenticateFailed(errorCode, device)
        }
    }
}

/** Keeps the recorder's channel info for the device, then calls onDone; no body is an error. */
internal class GetXMChannelInfoCallback(
    private val onError: (Throwable) -> Unit,
    private val device: Device,
    private val onDone: () -> Unit
) : Callback<ChannelInfoResponse> {
    override fun onResponse(call: Call<ChannelInfoResponse>, response: Response<ChannelInfoResponse>) {
        val body = response.body() ?: return onError(Throwable("XM channel info ${response.code()}"))
        TUTKRepository.setChannelInfo(device.deviceId, body)
        onDone()
    }

    override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) = onError(t)
}

/** Keeps the recorder's device info in the device and its settings. */
internal class GetXMDeviceInfoCallback(private val device: Device) : Callback<DeviceInfo> {
    override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo>) {
        val body = response.body() ?: return
        MainRepository.getDevice(device)?.deviceInfo = body
        MainRepository.getDeviceSettingsMap(device)?.let { it.postValue((it.value ?: DeviceSettings()).copy(deviceInfo = body)) }
    }

    override fun onFailure(call: Call<DeviceInfo>, t: Throwable) {
        Timber.e(t, "XM device info failed ${device.name}")
    }
}
