/*
 * Retrofit callbacks for a camera's HTTP API. Each one turns an answer into a log line, a stored
 * setting or a call to the caller's handler. Settings reads share ReadSettingCallback, which
 * treats an empty answer as a failure and asks TUTKRetrofitServiceHelper for the same read again
 * with a higher try count. The chain ends either with MainRepository holding the new value or in
 * giveUp. Sets either only log, report a Boolean through onDone, or, for media config, store the
 * config the camera sends back. BodyCallback splits any other answer into onDone and onError.
 */
package com.norrazo.network.services

import android.content.Context
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressResponse
import com.norrazo.network.models.swann_nvr.IPCFWUpdateResponse
import com.norrazo.network.models.tutk.GetPrivacyModeResponse
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.tutk.XMChannelImageAdjustmentRequest
import com.norrazo.ui.main.MainRepository
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** Reads of a camera's settings are tried this many times in all before they give up. */
private const val MAX_READ_TRIES = 3

/**
 * Each of these handlers ignores its argument. Because they are objects, one instance of each
 * serves every call.
 */
internal object DefaultDeviceInfoSuccess : (DeviceInfo) -> Unit {
    override fun invoke(deviceInfo: DeviceInfo) {}
}

internal object DefaultDeviceInfoFailure : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {}
}

internal object DefaultPrivacyModeDone : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}

internal object DefaultChannelConfigDone : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}

internal object DefaultXMColorsDone : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}

/** Logs a call whose answer nothing waits for. */
internal open class LoggingCallback<T>(private val name: String) : Callback<T> {
    /**
     * In Retrofit an error status has no parsed body, so its log line shows the code followed by
     * null.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) = Timber.i("$name: ${response.code()} ${response.body()}")
    override fun onFailure(call: Call<T>, t: Throwable) = Timber.e(t, "$name failed")
}

internal class SetPanTiltCallback : LoggingCallback<ResponseBody>("Set pan tilt")
internal class SetPanTiltXMCallback : LoggingCallback<ResponseBody>("Set XM pan tilt")
internal class SetPrivacyPanTiltCallback(context: Context?) : LoggingCallback<ResponseBody>("Set privacy pan tilt")
internal class ScanAreaCallback : LoggingCallback<TUTKGeneralResponse>("Scan area")

/** The camera answers a media config set with its whole media config, which the device keeps. */
internal class SetMediaConfigCallback(private val request: Map<String, Int>, private val deviceId: String?) : Callback<MediaConfig> {
    override fun onResponse(call: Call<MediaConfig>, response: Response<MediaConfig>) {
        Timber.i("Set media config $request: ${response.code()}")
        // Only a parsed body is stored, on the device looked up by deviceId. An error status is
        // logged and changes nothing.
        response.body()?.let { MainRepository.setDeviceMediaConfig(MainRepository.getDevice(deviceId), it) }
    }

    override fun onFailure(call: Call<MediaConfig>, t: Throwable) = Timber.e(t, "Set media config $request failed")
}

/**
 * A read that fails or brings no body is asked again (count counts the tries) until
 * MAX_READ_TRIES; a body is kept with the device and its settings.
 */
internal abstract class ReadSettingCallback<T>(private val count: Int, protected val device: Device) : Callback<T> {
    /**
     * keep stores a good body and retry sends the same read again with the given count. giveUp
     * runs once the tries are spent; by default it only logs.
     */
    abstract fun keep(body: T)
    abstract fun retry(count: Int)
    open fun giveUp(t: Throwable) = Timber.e(t, "Reading ${device.name} failed")

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A missing body, from an error status or an empty answer, becomes a failure that carries
        // the HTTP code. So it uses up a try just as a network error does.
        val body = response.body() ?: return onFailure(call, Throwable("HTTP ${response.code()}"))
        keep(body)
    }

    /**
     * Example: a first call made with count 0 that keeps failing retries with 1, then with 2. At
     * count 2 the test 3 < 3 is false, so giveUp runs after three tries in all.
     */
    override fun onFailure(call: Call<T>, t: Throwable) = if (count + 1 < MAX_READ_TRIES) retry(count + 1) else giveUp(t)
}

internal class GetDeviceInfoCallback(
    count: Int,
    device: Device,
    private val onFailure: (Throwable) -> Unit,
    private val onSuccess: (DeviceInfo) -> Unit
) : ReadSettingCallback<DeviceInfo>(count, device) {
    override fun keep(body: DeviceInfo) {
        // Both the device object and its settings LiveData get the new info. The settings copy
        // starts from a fresh DeviceSettings when none is held yet, and postValue lets this run
        // off the main thread.
        MainRepository.getDevice(device)?.deviceInfo = body
        MainRepository.getDeviceSettingsMap(device)?.let { it.postValue((it.value ?: DeviceSettings()).copy(deviceInfo = body)) }
        onSuccess(body)
    }

    /**
     * Retries pass on the caller's handlers, so the chain still ends in one onSuccess or one
     * onFailure.
     */
    override fun retry(count: Int) = TUTKRetrofitServiceHelper.getDeviceInfo(device, count, onSuccess, onFailure)
    /**
     * This replaces the log-only default, so the final failure reaches the caller.
     */
    override fun giveUp(t: Throwable) = onFailure(t)
}

/**
 * These two reads report to no caller; their result shows up only through MainRepository.
 */
internal class GetSystemConfigCallback(count: Int, device: Device) : ReadSettingCallback<SystemConfig>(count, device) {
    override fun keep(body: SystemConfig) = MainRepository.setDeviceSystemConfig(device, body)
    override fun retry(count: Int) = TUTKRetrofitServiceHelper.getSystemConfig(device, count)
}

internal class GetMediaConfigCallback(count: Int, device: Device) : ReadSettingCallback<MediaConfig>(count, device) {
    override fun keep(body: MediaConfig) = MainRepository.setDeviceMediaConfig(device, body)
    override fun retry(count: Int) = TUTKRetrofitServiceHelper.getMediaConfig(device, count)
}

/** onDone hears whether the camera took the set (the answer's result is "success"). */
internal open class GeneralResultCallback(private val name: String, private val onDone: (Boolean) -> Unit) : Callback<TUTKGeneralResponse> {
    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
        Timber.i("$name: ${response.code()} ${response.body()}")
        // This is true only when a body was parsed and reports success. An error status, whose
        // body is null, gives false just like a network failure.
        onDone(response.body()?.isSuccess == true)
    }

    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        Timber.e(t, "$name failed")
        onDone(false)
    }
}

internal class SetChannelConfigCallback(onDone: (Boolean) -> Unit, request: Map<String, Int?>) :
    GeneralResultCallback("Set channel config $request", onDone)

internal class SetXMColorsCallback(onDone: (Boolean) -> Unit, request: XMChannelImageAdjustmentRequest) :
    GeneralResultCallback("Set XM colours $request", onDone)

/** The camera answers with the privacy mode it is now in; onDone hears that an answer came. */
internal class SetPanTiltPrivacyModeCallback(private val onDone: (Boolean) -> Unit) : Callback<GetPrivacyModeResponse> {
    override fun onResponse(call: Call<GetPrivacyModeResponse>, response: Response<GetPrivacyModeResponse>) {
        Timber.i("Set privacy mode: ${response.code()} ${response.body()}")
        // Any 2xx answer with a body counts, whatever privacy mode the body reports.
        onDone(response.isSuccessful && response.body() != null)
    }

    override fun onFailure(call: Call<GetPrivacyModeResponse>, t: Throwable) {
        Timber.e(t, "Set privacy mode failed")
        onDone(false)
    }
}

/** Hands the answer's body to onDone; a failure or an empty answer goes to onError. */
internal open class BodyCallback<T>(private val onError: (Throwable) -> Unit, private val onDone: (T) -> Unit) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // onDone returns Unit, never null, so the elvis branch runs only when the body is missing,
        // as on any error status.
        response.body()?.let(onDone) ?: onError(Throwable("HTTP ${response.code()}"))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
}

internal class StartXMChannelFWUpgradeCallback(onError: (Throwable) -> Unit, onDone: (IPCFWUpdateResponse) -> Unit) :
    BodyCallback<IPCFWUpdateResponse>(onError, onDone)

internal class GetXMIPCFWUpdateProgressCallback(onError: (Throwable) -> Unit, onDone: (IPCFWChannelUpdateProgressResponse) -> Unit) :
    BodyCallback<IPCFWChannelUpdateProgressResponse>(onError, onDone)
