/*
 * Builds request URLs for a camera's local HTTP command API, which is reached on a localhost port
 * taken from TUTKRepository or passed in, and sends each request through a Retrofit service. Most
 * methods return an unsent Call for the caller to execute. Fire-and-forget methods instead enqueue
 * the call with a callback object and return the helper, so calls can be chained. Calls that take
 * no port read the shared portNumber, so setPortNumber must run first. XM-style requests carry an
 * Authorization header holding the stored session token, and the auth-token helpers generate and
 * check that token's format.
 */
package com.norrazo.network.services

import android.content.Context
import android.util.Base64

import com.norrazo.network.getFastTutkRetrofitService
import com.norrazo.network.getSlowTUTKRetrofitService
import com.norrazo.network.getSlowestTutkRetrofitService
import com.norrazo.network.getTutkRetrofitService
import com.norrazo.network.models.clips.DeleteRecordsRequestBody
import com.norrazo.network.models.clips.RecordListResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.devices.TUTKInfo
import com.norrazo.network.models.shield.PetMinderAudioResponse
import com.norrazo.network.models.shield.PetMinderPlayAudioFileRequestBody
import com.norrazo.network.models.swann_nvr.DeviceConfigRequest
import com.norrazo.network.models.swann_nvr.DeviceConfigResponse
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressRequest
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressResponse
import com.norrazo.network.models.swann_nvr.IPCFWRequestChannel
import com.norrazo.network.models.swann_nvr.IPCFWUpdateRequest
import com.norrazo.network.models.swann_nvr.IPCFWUpdateResponse
import com.norrazo.network.models.swann_nvr.InitialisationState
import com.norrazo.network.models.swann_nvr.ScanWifiResult
import com.norrazo.network.models.swann_nvr.SetupRequest
import com.norrazo.network.models.swann_nvr.StorageInfo
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.ChannelPairingRequestBody
import com.norrazo.network.models.tutk.DropboxTokenResponse
import com.norrazo.network.models.tutk.FRGetAlbumStateResponse
import com.norrazo.network.models.tutk.FRTrainResponse
import com.norrazo.network.models.tutk.FormatStatusResponse
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.network.models.tutk.GetPanTiltResponse
import com.norrazo.network.models.tutk.GetPrivacyModeResponse
import com.norrazo.network.models.tutk.KeepAliveResponse
import com.norrazo.network.models.tutk.MaintainConfig
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.tutk.MotionDetectionMaskConfigResponse
import com.norrazo.network.models.tutk.PanTiltConfigResponseBody
import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.models.tutk.RecordingStatusResponse
import com.norrazo.network.models.tutk.SetRecordingResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.tutk.UpgradeFirmwareStatusResponse
import com.norrazo.network.models.tutk.VoicePromptSettings
import com.norrazo.network.models.tutk.XMChannelImageAdjustmentRequest
import com.norrazo.tutk.ChannelPairQueryResponseBody
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.md5

import java.io.File
import java.nio.charset.StandardCharsets

import kotlin.math.roundToInt

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

import retrofit2.Call

import timber.log.Timber

/**
 * A singleton, so portNumber and every helper below are shared by all callers in the process.
 */
object TUTKRetrofitServiceHelper {
    /**
     * Alphabet for the random filler character inserted into the Base64 part of generated auth
     * tokens.
     */
    private const val RANDOM_POOL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Port used by the single-argument getUrl. It starts at 0 and changes only through the
     * setPortNumber overloads, so any port-less call goes to whichever device was selected last.
     */
    private var portNumber = 0

    /**
     * A null port resets the shared port to 0. The helper is returned so that a port-less call can
     * be chained after this.
     */
    fun setPortNumber(portNumber: Int?): TUTKRetrofitServiceHelper {
        this.portNumber = portNumber ?: 0
        return this
    }

    /**
     * Changes the shared port only when the repository has a localCommandPort for this id. An
     * unknown or null id leaves the previous device's port in place.
     */
    fun setPortNumber(deviceId: String?): TUTKRetrofitServiceHelper {
        TUTKRepository.getTutkInfo(deviceId)?.localCommandPort?.let {
            portNumber = it
        }
        return this
    }

    /**
     * Reads the port without touching the shared portNumber. The per-device methods below use it
     * so that they don't depend on the last setPortNumber call.
     */
    fun getPortNumber(deviceId: String?): Int? = TUTKRepository.getTutkInfo(deviceId)?.localCommandPort

    private fun getUrl(extension: String) = "http://localhost:$portNumber$extension"
    /**
     * The parameter shadows the field, so this overload ignores the shared port and uses the one
     * passed in, as interpolated text.
     */
    private fun getUrl(extension: String, portNumber: Int?) = "http://localhost:$portNumber$extension"

    /*commons*/
    fun getMediaConfig(): Call<MediaConfig> = getTutkRetrofitService().getMediaConfig(getUrl("/API10/getMediaConfig"))
    /**
     * Takes its port from TUTKRepository.getCommandPort, whereas most per-device methods read
     * getTutkInfo(...).localCommandPort.
     */
    fun getMediaConfig(device: Device?): Call<MediaConfig> =
        getTutkRetrofitService().getMediaConfig(getUrl("/API10/getMediaConfig", TUTKRepository.getCommandPort(device)))
    fun getMediaConfig(deviceId: String?): Call<MediaConfig> =
        getTutkRetrofitService().getMediaConfig(getUrl("/API10/getMediaConfig", TUTKRepository.getCommandPort(deviceId)))
    /**
     * The request map is passed straight to the service method, and the port comes from the
     * device's TUTK info.
     */
    fun getVoicePrompt(device: Device, request: Map<String, String>): Call<VoicePromptSettings> =
        getTutkRetrofitService().getVoicePrompts(getUrl("/API10/getVoicePrompts", TUTKRepository.getTutkInfo(device)?.localCommandPort), request)
    fun playVoicePrompt(device: Device, request: Map<String, Int>): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().playVoicePrompt(getUrl("/API10/playVoicePrompt", TUTKRepository.getTutkInfo(device)?.localCommandPort), request)

    /**
     * The only port-less setter. It uses the shared port and enqueues right away, handing the
     * request map and device id to SetMediaConfigCallback. The light, siren, enforcer, quality and
     * layout toggles below all go through it.
     */
    private fun setMediaConfig(request: Map<String, Int>, deviceId: String? = null) =
        getTutkRetrofitService().setMediaConfig(getUrl("/API10/setMediaConfig"), request).enqueue(SetMediaConfigCallback(request, deviceId))
    /**
     * The per-device setMediaConfig overloads return an unsent Call and target the device's own
     * command port instead of the shared one.
     */
    fun setMediaConfig(device: Device, body: Map<String, Int>): Call<MediaConfig> =
        getTutkRetrofitService().setMediaConfig(getUrl("/API10/setMediaConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort), body)
    fun setMediaConfig(device: Device?, body: MediaConfig?): Call<MediaConfig> =
        getTutkRetrofitService().setMediaConfig(getUrl("/API10/setMediaConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort), body)
    /**
     * The SystemConfig and Map<String, String> overloads use the same endpoint and differ only in
     * the body type handed to the service.
     */
    fun setSystemConfig(device: Device?, body: SystemConfig?): Call<SystemConfig> =
        getTutkRetrofitService().setSystemConfig(getUrl("/API10/setSystemConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort), body)
    fun setSystemConfig(device: Device, body: Map<String, String>): Call<SystemConfig> =
        getTutkRetrofitService().setSystemConfig(getUrl("/API10/setSystemConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort), body)
    /**
     * The Int variant exists because the service has a separate method for integer-valued bodies.
     * The overload without a device uses the shared port.
     */
    fun setSystemConfigInt(device: Device?, body: Map<String, Int>): Call<SystemConfig> =
        getTutkRetrofitService().setSystemConfigInt(getUrl("/API10/setSystemConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort), body)
    fun setSystemConfigInt(body: Map<String, Int>): Call<SystemConfig> = getTutkRetrofitService().setSystemConfigInt(getUrl("/API10/setSystemConfig"), body)

    /**
     * Walks the steps in list order and keeps the value of the last step that is ≤ the current
     * value, with a null current value treated as 0. For ascending steps [0, 25, 50, 75, 100] and
     * a current value of 60, this returns 50. An empty list, or no step ≤ the value, gives 0.
     */
    internal fun getClosestStepValue(steps: List<StepData>, currentStepValue: Int?): Int {
        var closestValue = 0
        steps.forEach { step -> if (step.value <= (currentStepValue ?: 0)) closestValue = step.value }
        return closestValue
    }

    /**
     * Keeps the value of the last step, in list order, whose value is ≥ the current value, so the
     * result depends on the order of the list. For steps [100, 50, 25, 10] and a current value of
     * 30, this ends at 50. A null current value is compared as 0. With an empty list, or no step ≥
     * the value, the result is 0.
     */
    internal fun getClosestStepValueForSoundDetection(steps: List<StepData>, currentStepValue: Int?): Int {
        var closestValue = 0
        //if linear value is 0 then the mapped log value should be 0 as well
        if (currentStepValue == 0) return 0
        // The index is ignored, so this behaves like forEach.
        steps.forEachIndexed { _, step -> if (step.value >= (currentStepValue ?: 0)) closestValue = step.value }
        return closestValue
    }
    /**
     * Enqueues the request instead of returning it. Results reach onSuccess or onFailure through
     * GetDeviceInfoCallback, which also receives the count and the device.
     */
    fun getDeviceInfo(device: Device, count: Int = 0, onSuccess: (DeviceInfo) -> Unit = DefaultDeviceInfoSuccess, onFailure: (Throwable) -> Unit = DefaultDeviceInfoFailure) {
        getTutkRetrofitService().getDeviceInfo(getUrl("/API10/getDeviceInfo", TUTKRepository.getTutkInfo(device)?.localCommandPort))
            .enqueue(GetDeviceInfoCallback(count, device, onFailure, onSuccess))
    }
    /**
     * Enqueues with GetSystemConfigCallback, passing count and device. updateUI is not passed on.
     */
    fun getSystemConfig(device: Device, count: Int = 0, updateUI: Boolean = false) {
        getTutkRetrofitService().getSystemConfig(getUrl("/API10/getSystemConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort))
            .enqueue(GetSystemConfigCallback(count, device))
    }
    /**
     * Enqueues a media-config fetch for the device's command port, with results handled by
     * GetMediaConfigCallback.
     */
    fun getMediaConfig(device: Device, count: Int = 0) {
        getTutkRetrofitService().getMediaConfig(getUrl("/API10/getMediaConfig", TUTKRepository.getTutkInfo(device)?.localCommandPort))
            .enqueue(GetMediaConfigCallback(count, device))
    }
    /**
     * With a session-token map, the header-taking service overload is used; with null, the request
     * is sent without it. resetSettings, format and factoryReset follow the same pattern.
     */
    fun reboot(portNumber: Int?, sessionToken: Map<String, String>? = null): Call<TUTKGeneralResponse> =
        sessionToken?.let {
            getTutkRetrofitService().reboot(getUrl("/API10/reboot", portNumber), sessionToken)
        } ?: getTutkRetrofitService().reboot(getUrl("/API10/reboot", portNumber))
    fun resetSettings(portNumber: Int?, sessionToken: Map<String, String>? = null): Call<TUTKGeneralResponse> =
        sessionToken?.let {
            getTutkRetrofitService().resetSettings(getUrl("/API10/resetSettings", portNumber), sessionToken)
        } ?: getTutkRetrofitService().resetSettings(getUrl("/API10/resetSettings", portNumber))
    /**
     * Unlike its neighbours, it goes through the service from getSlowTUTKRetrofitService.
     */
    fun format(portNumber: Int?, sessionToken: Map<String, String>? = null): Call<TUTKGeneralResponse> =
        sessionToken?.let {
            getSlowTUTKRetrofitService().format(getUrl("/API10/formatStorage", portNumber), sessionToken)
        } ?: getSlowTUTKRetrofitService().format(getUrl("/API10/formatStorage", portNumber))
    fun getFormatStatus(portNumber: Int?): Call<FormatStatusResponse> =
        getTutkRetrofitService().getFormatStatus(getUrl("/API10/getFormatStatus", portNumber))
    /**
     * The token-carrying variant calls getFormatStatusLS instead of getFormatStatus on the
     * service.
     */
    fun getFormatStatus(portNumber: Int?, sessionToken: Map<String, String>): Call<FormatStatusResponse> =
        getTutkRetrofitService().getFormatStatusLS(getUrl("/API10/getFormatStatus", portNumber), sessionToken)

    fun factoryReset(portNumber: Int?, sessionToken: Map<String, String>? = null): Call<TUTKGeneralResponse> =
        sessionToken?.let {
            getTutkRetrofitService().factoryReset(getUrl("/API10/factoryReset", portNumber), sessionToken)
        } ?: getTutkRetrofitService().factoryReset(getUrl("/API10/factoryReset", portNumber))

    /*Sirens*/
    fun turnLightOn(deviceId: String? = null): TUTKRetrofitServiceHelper {
        // Sent through the shared port, not the port of deviceId; the id is only passed on to the
        // callback.
        setMediaConfig(mapOf("Light" to 1), deviceId = deviceId)
        return this
    }

    fun turnLightOff(deviceId: String? = null): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Light" to 0), deviceId = deviceId)
        return this
    }

    fun setLightIntensity(intensity: Int): TUTKRetrofitServiceHelper {
        // There is no deviceId here, so the callback receives null.
        setMediaConfig(mapOf("Light Intensity" to intensity))
        return this
    }

    fun turnSirenOn(deviceId: String? = null): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Siren" to 1), deviceId = deviceId)
        return this
    }

    fun turnSirenOff(deviceId: String? = null): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Siren" to 0), deviceId = deviceId)
        return this
    }

    fun turnEnforcerOn(deviceId: String? = null): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Enforcer" to 1), deviceId = deviceId)
        return this
    }

    fun turnEnforcerOff(deviceId: String? = null): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Enforcer" to 0), deviceId = deviceId)
        return this
    }

    /*XM*/

    fun setXMHD(device: Device, channel: Int): TUTKRetrofitServiceHelper {
        // Goes through the per-device setMediaConfig, so it returns immediately without sending.
        // The returned Call is discarded and the helper is returned. The channel is included in
        // the body next to the quality value 2.
        setMediaConfig(device, mapOf("Live Video Quality" to 2, "Channel" to channel))
        return this
    }

    fun setXMSD(device: Device, channel: Int): TUTKRetrofitServiceHelper {
        // Same as setXMHD with quality value 1. As with setXMHD, the built Call is discarded.
        setMediaConfig(device, mapOf("Live Video Quality" to 1, "Channel" to channel))
        return this
    }

    /**
     * Port-less variants: the request goes to the shared port and is enqueued immediately.
     */
    fun setHD(): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Live Video Quality" to 2))
        return this
    }

    fun setSD(): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Live Video Quality" to 1))
        return this
    }

    /**
     * A non-null channel selects the XM variant, which passes the channel and the device's
     * session-token header. Without a channel, the plain call is sent with no header. Both use the
     * shared port.
     */
    fun getPanTilt(channelNumber: Int? = null, device: Device?): Call<GetPanTiltResponse> = channelNumber?.let {
        getTutkRetrofitService().getXMPanTilt(getUrl("/API10/getPanTilt"), it, getXMSessionTokenHeader(device?.deviceId))
    } ?: getTutkRetrofitService().getPanTilt(getUrl("/API10/getPanTilt"))

    fun setPanTilt(pan: Int, tilt: Int, channel: Int?, device: Device?): TUTKRetrofitServiceHelper {
        // The map is mutable because Channel is added only on the XM path.
        val map = mutableMapOf("Pan" to pan, "Tilt" to tilt)
        channel?.let {
            map.put("Channel", it)
            // The XM path uses SetPanTiltXMCallback and the plain path uses SetPanTiltCallback.
            getTutkRetrofitService().setXMPanTilt(getUrl("/API10/setPanTilt"), map, getXMSessionTokenHeader(device?.deviceId)).enqueue(SetPanTiltXMCallback())
        } ?: getTutkRetrofitService().setPanTilt(getUrl("/API10/setPanTilt"), map).enqueue(SetPanTiltCallback())
        return this
    }

    /**
     * Same branching as getPanTilt, against the privacy pan/tilt endpoint.
     */
    fun getPrivacyPanTilt(channelNumber: Int? = null, device: Device?): Call<GetPanTiltResponse> = channelNumber?.let {
        getTutkRetrofitService().getXMPanTilt(getUrl("/API10/getPrivacyPanTilt"), it, getXMSessionTokenHeader(device?.deviceId))
    } ?: getTutkRetrofitService().getPanTilt(getUrl("/API10/getPrivacyPanTilt"))

    /**
     * A null channel sends the plain request; otherwise Channel is added and the session header
     * for deviceId is attached. Both branches share SetPrivacyPanTiltCallback, which receives the
     * optional context.
     */
    fun setPrivacyPanTilt(deviceId: String?, pan: Int, tilt: Int, channelNumber: Int?, context: Context? = null): TUTKRetrofitServiceHelper {
        val map = mutableMapOf("Pan" to pan, "Tilt" to tilt)
        if (channelNumber != null)
            map.put("Channel", channelNumber)
        (if (channelNumber == null)
            getTutkRetrofitService().setPanTilt(getUrl("/API10/setPrivacyPanTilt"), map)
        else
            getTutkRetrofitService().setXMPanTilt(getUrl("/API10/setPrivacyPanTilt"), map, getXMSessionTokenHeader(deviceId))
                ).enqueue(SetPrivacyPanTiltCallback(context))
        return this
    }

    fun getPanTiltPrivacyMode(deviceId: String?, channelNumber: Int?): Call<GetPrivacyModeResponse> {
        return channelNumber?.let {
            getTutkRetrofitService().getPrivacyMode(getUrl("/API10/getPrivacyMode"), it, getXMSessionTokenHeader(deviceId))
        } ?: getTutkRetrofitService().getPrivacyMode(getUrl("/API10/getPrivacyMode"))
    }

    /**
     * Encodes the flag as 1 or 0 under PrivacyMode. The choice between the plain and XM service
     * method follows the same channel rule as setPrivacyPanTilt. onDone is handed to
     * SetPanTiltPrivacyModeCallback.
     */
    fun setPanTiltPrivacyMode(deviceId: String?, privacyModeOn: Boolean, channelNumber: Int?, onDone: (Boolean) -> Unit = DefaultPrivacyModeDone): TUTKRetrofitServiceHelper {
        val map = mutableMapOf("PrivacyMode" to if (privacyModeOn) 1 else 0)
        if (channelNumber != null)
            map.put("Channel", channelNumber)

        (if (channelNumber == null)
            getTutkRetrofitService().setPrivacyMode(getUrl("/API10/setPrivacyMode"), map)
        else
            getTutkRetrofitService().setXMPrivacyMode(getUrl("/API10/setPrivacyMode"), map, getXMSessionTokenHeader(deviceId))
                ).enqueue(SetPanTiltPrivacyModeCallback(onDone))
        return this
    }

    /**
     * With a channel, the XM scanArea overload is used with the session header. The result of
     * either branch is enqueued with ScanAreaCallback on the shared port.
     */
    fun scanArea(deviceId: String?, channelNumber: Int?): TUTKRetrofitServiceHelper {
        (channelNumber?.let {
            getTutkRetrofitService().scanArea(getUrl("/API10/scanArea"), it, getXMSessionTokenHeader(deviceId)) ?: getTutkRetrofitService().scanArea(getUrl("/API10/scanArea"))
        } ?: getTutkRetrofitService().scanArea(getUrl("/API10/scanArea"))).enqueue(ScanAreaCallback())
        return this
    }

    fun setVideoLayout(videoLayout: Int): TUTKRetrofitServiceHelper {
        setMediaConfig(mapOf("Video Layout" to videoLayout))
        return this
    }
    fun setMotionTracking(isMotionTrackingOn: Boolean): TUTKRetrofitServiceHelper {
        // Encodes the boolean as 1 or 0 and sends it through the port-less setSystemConfigInt,
        // which returns an unsent Call that is dropped here.
        setSystemConfigInt(mapOf("Motion Tracking" to (if (isMotionTrackingOn) 1 else 0)))
        return this
    }

    /*clips*/
    fun getCameraClips(portNumber: Int?): Call<GetClipsResponse> = getSlowestTutkRetrofitService().getClips(getUrl("/API10/getClips", portNumber))

    /**
     * POST form of getClips; the request map is passed through to the service.
     */
    fun postGetCameraClips(portNumber: Int?, request: Map<String, String>): Call<GetClipsResponse> =
        getSlowestTutkRetrofitService().postGetClips(getUrl("/API10/getClips", portNumber), request)

    /**
     * The clip names are sent as an array under the key clips.
     */
    fun deleteClips(clips: Array<String>, portNumber: Int?): Call<PostDeleteClipsResponse> =
        getSlowestTutkRetrofitService().deleteClips(getUrl("/API10/deleteClips", portNumber), mapOf("clips" to clips))

    /**
     * Resolves the port from deviceId itself and sends the clip ids under ClipIDs with the session
     * header.
     */
    fun deleteRecordsByClipID(deviceId: String?, clipIds: Array<String>): Call<PostDeleteClipsResponse> =
        getSlowestTutkRetrofitService().deleteRecords(
            getUrl("/API10/deleteRecord", getPortNumber(deviceId)),
            getXMSessionTokenHeader(deviceId),
            mapOf("ClipIDs" to clipIds)
        )

    /**
     * The url is used as given, so the caller must supply the full address.
     */
    fun getClipTSFiles(url: String): Call<ResponseBody> = getTutkRetrofitService().getClipTSFiles(url)

    /*Firmware Update*/
    fun upgradeFirmware(url: String?, portNumber: Int?): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().upgradeFirmware(getUrl("/API10/upgradeFirmware", portNumber), mapOf("firmwarePackageUrl" to url.orEmpty()))

    /**
     * Like the two-argument overload, but it adds the XM session header. A null url becomes an
     * empty firmwarePackageUrl in both overloads.
     */
    fun upgradeFirmware(url: String?, portNumber: Int?, deviceId: String?): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().upgradeFirmware(
            getUrl("/API10/upgradeFirmware", portNumber),
            getXMSessionTokenHeader(deviceId),
            mapOf("firmwarePackageUrl" to url.orEmpty())
        )

    /**
     * Reads the device's port from its TUTK info.
     */
    fun getUpgradeFirmwareStatus(device: Device): Call<UpgradeFirmwareStatusResponse> =
        getTutkRetrofitService().getUpgradeFirmwareStatus(getUrl("/API10/getUpgradeStatus", TUTKRepository.getTutkInfo(device)?.localCommandPort))

    /*Login and keep-alive*/
    fun authenticateXMUser(username: String, password: String, timestamp: Long, portNumber: Int?): Call<TUTKGeneralResponse> = getTutkRetrofitService().authenticateUser(
        getUrl("/API10/authenticateUser", portNumber),
        mapOf(
            "content-Type" to "application/json",
            "Authorization" to getXMAuthToken(username, password, timestamp),
        )
    )

    /**
     * Goes through the service from getFastTutkRetrofitService, with 30 as the duration field in
     * the body.
     */
    fun keepAlive(portNumber: Int?): Call<KeepAliveResponse> = getFastTutkRetrofitService().keepAlive(
        getUrl("/API10/keepAlive", portNumber),
        mapOf("duration" to 30),
    )

    /**
     * Generates an XM auth token in this format ${MD5Hash(username+password+"0000000000")}${insertOrdinal}${decoded_text}
     * decoded_text = Base64("0000000000") with a random letter inserted at insertOrdinal
     * insertOrdinal = random position from 0 to 10
     */
    fun getXMAuthToken(username: String, password: String): String {
        // A fixed timestamp string; unlike the overload below, no real time is used.
        val unix_time = "0000000000"
        val insert = RANDOM_POOL.random()
        // Rounding random × 10 gives an ordinal from 0 to 10. Each end value is half as likely as
        // the middle values.
        val insertOrdinal = (Math.random() * 10).roundToInt()
        // The md5 extension produces the hash part, which comes first in the token.
        val part1 = (username + password + unix_time).md5()

        // NO_WRAP keeps the Base64 text on one line, so the inserted character and the token have
        // no line breaks.
        var decoded_text = String(Base64.encode(unix_time.toByteArray(), Base64.NO_WRAP))
        // The ordinal must not exceed the Base64 text's length; ten input bytes encode to 16
        // characters, so 0 to 10 always fits.
        decoded_text = StringBuilder(decoded_text).insert(insertOrdinal, insert).toString()

        return "$part1$insertOrdinal$decoded_text"
    }

    /**
     * Generates an XM auth token in this format ${MD5Hash(username+password+unix_time)}${insertPos}${decoded_text}
     * decoded_text = Base64(unix_time) with a random letter inserted at insertPos
     * insertPos = random position from 0 to 8
     */
    fun getXMAuthToken(username: String, password: String, timestamp: Long): String {
        Timber.d("Getting XM Auth Token...")

        // Hashes username, password and the decimal form of the timestamp, concatenated as UTF-8.
        val digest = java.security.MessageDigest.getInstance("MD5")
        digest.update((username + password + timestamp).toByteArray(StandardCharsets.UTF_8))
        val messageDigest = digest.digest()

// Create Hex String
        val hexString = StringBuffer()
        // "%02x" on a Byte prints its unsigned value as two lowercase hex digits, so the 16-byte
        // digest always gives exactly 32 characters. decodeXMAuthToken relies on that length.
        for (aMessageDigest in messageDigest) hexString.append(String.format("%02x", aMessageDigest))
        val part1 = hexString.toString()

        val decoded_text = String(Base64.encode(timestamp.toString().toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP))
        val random = java.util.Random()
        val insertChar = (RANDOM_POOL[random.nextInt(RANDOM_POOL.length)])
        // nextInt(9) gives a position from 0 to 8. That keeps it to one decimal digit, which
        // decodeXMAuthToken reads back as a single character.
        val insertPos = random.nextInt(9)
        // For a 10-digit timestamp, the Base64 text is 16 characters. With insertPos 4, part2 is
        // "4" followed by the text with one random pool character at index 4, 18 characters in
        // total. The whole token is then 32 + 18 = 50 characters.
        val part2 = insertPos.toString() + StringBuilder(decoded_text).insert(insertPos, insertChar).toString()

        val token = "$part1$part2"
        Timber.i("XM token generated for username: %s", username)
        return token
    }

    /**
     * Checks xm session token to see if it is valid
     */
    fun isSessionTokenValid(p2pId: String?, macAddress: String?, sessionToken: String?, timestamp: Long): Boolean {
        p2pId ?: return false
        macAddress ?: return false
        sessionToken ?: return false
        try {
            // Any parse failure raises an exception, which the catch below turns into false.
            // Examples are a token shorter than 32 characters, a non-digit position, malformed
            // Base64, or a value that does not fit an Int.
            val decoded = decodeXMAuthToken(sessionToken)
            val digest = java.security.MessageDigest.getInstance("MD5")
            // Hashing the decoded Int's decimal form means the comparison matches only if the
            // issuer hashed the same digits.
            digest.update((p2pId + macAddress + decoded.second).toByteArray(StandardCharsets.UTF_8))
            val messageDigest = digest.digest()

// Create Hex String
            val hexString = StringBuffer()
            for (aMessageDigest in messageDigest) hexString.append(String.format("%02x", aMessageDigest))
            val token = hexString.toString()

            Timber.i("XM Session token hash is valid: ${token == decoded.first}")
            Timber.i("XM Session token timestamp is valid: ${(timestamp - decoded.second) <= (24 * 60 * 60)}")
            // Example: an embedded time of 1000 and a timestamp of 87000 differ by 86000, which is
            // under 86,400, so a matching hash gives true. A timestamp of 88000 differs by 87000
            // and gives false.
            return token == decoded.first && (timestamp - decoded.second) <= (24 * 60 * 60)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
    }

    /**
     * Extracts the XM session token from the auth token
     * returns a pair of the md5hash and the timestamp
     */
    private fun decodeXMAuthToken(token: String): Pair<String, Int> {
        // Layout: 32 hash characters, one position digit, then Base64 text with one extra
        // character at that position.
        val part1 = token.substring(0, 32)
        val part2 = token.substring(32)
        val insertPos = part2[0].toString().toInt()
        val part3 = part2.substring(1)
        // Cutting out the character at insertPos reverses the insertion. For "4" followed by
        // "abcdXefgh…", part3a is "abcd" and part3b starts at "efgh", dropping X.
        val part3a = part3.substring(0, insertPos)
        val part3b = part3.substring(insertPos + 1)
        val part3Final = part3a + part3b
        // The decoded text must be a decimal number that fits an Int. A larger value throws
        // NumberFormatException, which the caller turns into false.
        val decoded_text = String(Base64.decode(part3Final.toByteArray(), Base64.NO_WRAP)).toInt()
        return Pair(part1, decoded_text)
    }

    /*XM records*/
    fun getXMRecordsList(date: String, deviceId: String?, portNumber: Int? = getPortNumber(deviceId), streamType: Int?): Call<RecordListResponse> =
        getTutkRetrofitService().getRecordList(
            getUrl("/API10/getRecordList", portNumber),
            getXMSessionTokenHeader(deviceId),
            "$date" + "T00:00:00",
            "$date" + "T23:59:59",
            9999,
            streamType
        )

    /**
     * Returns null only when both thumbHint and thumbIndex are null. thumbHint is wrapped in
     * single quotes in the query string, and the port comes from deviceId.
     */
    fun getXMDownloadThumbnailUrl(deviceId: String?, channel: Int?, thumbHint: String?, thumbIndex: String?): String? = if (thumbHint != null || thumbIndex != null) getUrl(
        "/API10/downloadThumbnail" + "?thumbIndex=$thumbIndex" + "&thumbHint='$thumbHint'",
        getPortNumber(deviceId)
    ) else null

    /**
     * Returns null only when both deviceId and clipId are null. Otherwise the clip id is appended
     * as the ClipID query.
     */
    fun getRecorderDownloadThumbnailUrl(deviceId: String?, clipId: String?): String? = if (deviceId != null || clipId != null) getUrl(
        "/API10/downloadThumbnail?ClipID=$clipId",
        getPortNumber(deviceId)
    ) else null

    /**
     * queries is appended verbatim after "?", so the caller must supply an already-formed query
     * string.
     */
    fun getXMRecordUrl(queries: String?, portNumber: Int?) = getUrl("/API10/downloadRecord?$queries", portNumber)

    /*XM channel info*/
    fun getXMChannelInfo(deviceId: String?, portNumber: Int?): Call<ChannelInfoResponse> =
        getTutkRetrofitService().getChannelInfo(getUrl("/API10/getChannelInfo", portNumber), getXMSessionTokenHeader(deviceId))

    /**
     * Enqueues instead of returning. SetChannelConfigCallback receives onDone and the request map,
     * and the request map is the only body. The per-channel light, siren, enforcer and intensity
     * helpers below all use it.
     */
    fun setChannelConfig(deviceId: String?, request: Map<String, Int?>, portNumber: Int?, onDone: (Boolean) -> Unit = DefaultChannelConfigDone) {
        getTutkRetrofitService().setChannelConfig(getUrl("/API10/setChannelConfig", portNumber), getXMSessionTokenHeader(deviceId), request)
            .enqueue(SetChannelConfigCallback(onDone, request))
    }

    /**
     * Posts to the same setChannelConfig endpoint as setChannelConfig, but with an
     * image-adjustment body and its own callback.
     */
    fun setXMColors(deviceId: String?, request: XMChannelImageAdjustmentRequest, portNumber: Int?, onDone: (Boolean) -> Unit = DefaultXMColorsDone) {
        getTutkRetrofitService().setChannelColors(getUrl("/API10/setChannelConfig", portNumber), getXMSessionTokenHeader(deviceId), request)
            .enqueue(SetXMColorsCallback(onDone, request))
    }

    /*XM device info*/
    fun getXMDeviceInfo(deviceId: String?, portNumber: Int?): Call<DeviceInfo> =
        getTutkRetrofitService().getDeviceInfo(getUrl("/API10/getDeviceInfo", portNumber), getXMSessionTokenHeader(deviceId))

    /**
     * Timezone and date format share setDeviceConfig and each send a one-key map.
     */
    fun setXMTimezone(deviceId: String?, portNumber: Int?, timezone: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setDeviceConfig(getUrl("/API10/setDeviceConfig", portNumber), getXMSessionTokenHeader(deviceId), mapOf("Timezone" to timezone))

    fun setXMDateFormat(deviceId: String?, portNumber: Int?, dateFormat: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setDeviceConfig(getUrl("/API10/setDeviceConfig", portNumber), getXMSessionTokenHeader(deviceId), mapOf("Date Format" to dateFormat))

    /**
     * Takes its port from the repository's TUTK info for deviceId. The body carries one channel
     * wrapped in a list, together with the start and end times.
     */
    fun deleteRecordsXM(deviceId: String?, channelNumber: Int, startTime: String, endTime: String): Call<ResponseBody> =
        getTutkRetrofitService().deleteRecords(
            getUrl("/API10/deleteRecord", TUTKRepository.getTutkInfo(deviceId)?.localCommandPort),
            getXMSessionTokenHeader(deviceId),
            DeleteRecordsRequestBody(startTime, endTime, listOf(channelNumber))
        )

    /*XM channel light*/
    fun turnLightOnXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        // The default port is resolved from deviceId when the caller omits it. Every XM light,
        // siren and enforcer toggle sends Channel plus a single key set to 1 or 0.
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Light" to 1), portNumber)
        return this
    }

    fun turnLightOffXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Light" to 0), portNumber)
        return this
    }

    /*XM channel siren*/
    fun turnSirenOnXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Siren" to 1), portNumber)
        return this
    }

    fun turnSirenOffXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Siren" to 0), portNumber)
        return this
    }

    /*XM channel enforcer*/
    fun turnEnforcerOnXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Enforcer" to 1), portNumber)
        return this
    }

    fun turnEnforcerOffXM(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId)): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Enforcer" to 0), portNumber)
        return this
    }

    /**
     * Overloads the port-less setLightIntensity above. Because lightIntensity comes after a
     * defaulted parameter, callers that skip portNumber must name it.
     */
    fun setLightIntensity(deviceId: String?, channel: Int, portNumber: Int? = getPortNumber(deviceId), lightIntensity: Int): TUTKRetrofitServiceHelper {
        setChannelConfig(deviceId, mapOf("Channel" to channel, "Light Intensity" to lightIntensity), portNumber)
        return this
    }

    /*XM Facial recognition*/
    fun frStartEnroll(): Call<TUTKGeneralResponse> = getTutkRetrofitService().frStartEnroll(getUrl("/API10/frStartEnroll"))

    fun frTrainOnce(request: Map<String, Int>): Call<FRTrainResponse> = getTutkRetrofitService().frTrainOnce(getUrl("/API10/frTrainOnce"), request)

    fun frFinishEnroll(): Call<TUTKGeneralResponse> = getTutkRetrofitService().frFinishEnroll(getUrl("/API10/frFinishEnroll"))

    fun frRemoveFace(request: Map<String, Int>): Call<TUTKGeneralResponse> = getTutkRetrofitService().frRemoveFace(getUrl("/API10/frRemoveFace"), request)

    fun frRemoveAlbum(): Call<TUTKGeneralResponse> = getTutkRetrofitService().frRemoveAlbum(getUrl("/API10/frRemoveAlbum"))

    /**
     * Unlike the other facial-recognition calls, the album-state query goes through the service
     * from getFastTutkRetrofitService.
     */
    fun frGetAlbumState(): Call<FRGetAlbumStateResponse> = getFastTutkRetrofitService().frGetAlbumStateResponse(getUrl("/API10/frGetAlbumState"))


    /**
     * Gets xm session token header for requests that need it
     */
    fun getXMSessionTokenHeader(deviceId: String?): Map<String, String> = mapOf(
        "content-Type" to "application/json",
        "Authorization" to SharedPreferenceUtils.getXMSessionToken(deviceId).orEmpty()
    )

    /*XM Dropbox*/
    fun getDropboxTokenOnXM(deviceId: String, portNumber: Int?, token: String): Call<DropboxTokenResponse> =
        getTutkRetrofitService().getDropboxToken(getUrl("/API10/dropbox", portNumber), getXMSessionTokenHeader(deviceId), token)

    /**
     * Get, set and delete all go to the same dropbox endpoint. Get passes the token as a plain
     * argument, while set and delete wrap it under the key token.
     */
    fun setDropboxTokenOnXM(deviceId: String, portNumber: Int?, token: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setDropboxToken(getUrl("/API10/dropbox", portNumber), getXMSessionTokenHeader(deviceId), mapOf("token" to token))

    fun deleteDropboxTokenOnXM(deviceId: String, portNumber: Int?, token: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().deleteDropboxToken(getUrl("/API10/dropbox", portNumber), getXMSessionTokenHeader(deviceId), mapOf("token" to token))

    /*XM snapshot*/
    fun getSnapShot(portNumber: Int?, channel: Int? = null, deviceId: String? = null): Call<ResponseBody> =
        if (channel != null && deviceId != null) getSlowestTutkRetrofitService().getSnapshot(
            getUrl("/API10/getSnapShot?channel=$channel", portNumber),
            getXMSessionTokenHeader(deviceId)
        )
        else getSlowestTutkRetrofitService().getSnapshot(getUrl("/API10/getSnapShot", portNumber))

    /*XM Motion Detection Mask Config*/
    fun getMotionDetectionMaskConfig(portNumber: Int?, channel: Int? = null, deviceId: String? = null): Call<MotionDetectionMaskConfigResponse> =
        if (channel != null && deviceId != null) getTutkRetrofitService().getMotionDetectionMaskConfig(getUrl("/API10/getMotionDetectionMaskConfig?channel=$channel", portNumber), getXMSessionTokenHeader(deviceId))
        else getTutkRetrofitService().getMotionDetectionMaskConfig(getUrl("/API10/getMotionDetectionMaskConfig", portNumber))

    fun setMotionDetectionMaskConfig(portNumber: Int?, grid: List<String>, channel: Int? = null, deviceId: String? = null): Call<TUTKGeneralResponse> {
        // The grid rows are wrapped in the response model, which also serves as the request body.
        // The request goes through the service from getFastTutkRetrofitService.
        val body = MotionDetectionMaskConfigResponse(grid)
        return if (channel != null && deviceId != null) getFastTutkRetrofitService().setMotionDetectionMaskConfig(
            getUrl("/API10/setMotionDetectionMaskConfig?channel=$channel", portNumber),
            getXMSessionTokenHeader(deviceId),
            body
        )
        else getFastTutkRetrofitService().setMotionDetectionMaskConfig(getUrl("/API10/setMotionDetectionMaskConfig", portNumber), body)
    }

    //XM IPC FW
    fun startXMChannelFWUpgrade(
        portNumber: Int?,
        deviceId: String?,
        onDone: (IPCFWUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        vararg channels: IPCFWRequestChannel
    ) {
        // channels is the trailing vararg and is collected into a list for the request body. The
        // callbacks come before it, so callers pass them positionally and then the channels. The
        // result reaches onDone or onError through the callback.
        getTutkRetrofitService()
            .startXMChannelFWUpdate(getUrl("/API10/upgradeChannelFW", portNumber), getXMSessionTokenHeader(deviceId), IPCFWUpdateRequest(channels.toList()))
            .enqueue(StartXMChannelFWUpgradeCallback(onError, onDone))
    }

    fun getXMIPCFWUpdateProgress(
        portNumber: Int?,
        deviceId: String?,
        onDone: (IPCFWChannelUpdateProgressResponse) -> Unit,
        onError: (Throwable) -> Unit,
        vararg channels: Int
    ) {
        // Same layout as the upgrade call: the channel numbers are collected from the vararg into
        // the progress request.
        getTutkRetrofitService()
            .getXMChannelFWUpdateProgress(getUrl("/API10/getChannelFWUpgradeProgress", portNumber), getXMSessionTokenHeader(deviceId), IPCFWChannelUpdateProgressRequest(channels.toList()))
            .enqueue(GetXMIPCFWUpdateProgressCallback(onError, onDone))
    }

    fun sleep(portNumber: Int?): Call<TUTKGeneralResponse> = getTutkRetrofitService().sleep(getUrl("/API10/sleep", portNumber))

    /**
     * The session-token map is passed as is and may be null; the channel defaults to 0.
     */
    fun getRecordingStatus(portNumber: Int?, channel: Int = 0, sessionToken: Map<String, String>? = null): Call<RecordingStatusResponse> =
        getTutkRetrofitService().getRecordingStatus(getUrl("/API10/getRecordingStatus", portNumber), sessionToken, channel)

    fun startRecording(portNumber: Int?, channel: Int? = null, sessionToken: Map<String, String>? = null): Call<SetRecordingResponse> {
        // The map is mutable so that channel can be added. max-recording is sent as 60.
        val map = mutableMapOf("record" to 1, "max-recording" to 60)
        channel?.let { map["channel"] = it }
        // Without a session token, the header-less service overload is used.
        return if (sessionToken == null) getTutkRetrofitService().setRecording(getUrl("/API10/setRecording", portNumber), map)
        else getTutkRetrofitService().setRecording(getUrl("/API10/setRecording", portNumber), sessionToken, map)
    }

    fun stopRecording(portNumber: Int?, channel: Int? = null, sessionToken: Map<String, String>? = null): Call<SetRecordingResponse> {
        // Stopping sends record 0, plus channel when one is given, and follows the same header
        // rule as startRecording.
        val map = mutableMapOf("record" to 0)
        channel?.let { map["channel"] = it }
        return if (sessionToken == null) getTutkRetrofitService().setRecording(getUrl("/API10/setRecording", portNumber), map)
        else getTutkRetrofitService().setRecording(getUrl("/API10/setRecording", portNumber), sessionToken, map)
    }

    /**
     * The start flag becomes "Start" or "Stop" in the body, together with the channel and the
     * value 180.
     */
    fun setChannelPairing(deviceId: String?, portNumber: Int?, channel: Int?, start: Boolean): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setChannelPairing(getUrl("/API10/ChannelPair", portNumber), getXMSessionTokenHeader(deviceId), ChannelPairingRequestBody(channel, if (start) "Start" else "Stop", 180))

    /**
     * A null channel sends a null body map instead of one with a Channel key.
     */
    fun unpairChannel(deviceId: String?, channel: Int?): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().unpairChannel(getUrl("/API10/ChannelUnpair", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId), channel?.let { mapOf("Channel" to it) })

    //============ NVR =================
    //quick setup
    fun scanLSWifi(deviceId: String?, portNumber: Int?): Call<ScanWifiResult> =
        getTutkRetrofitService().scanLSWifi(getUrl("/API10/scanWiFi", portNumber), getXMSessionTokenHeader(deviceId))

    /**
     * Sends the Wi-Fi SSID and password as a DeviceConfigRequest with the session header.
     */
    fun setDeviceConfig(deviceId: String?, portNumber: Int?, ssid: String, password: String): Call<DeviceConfigResponse> =
        getTutkRetrofitService().setLSDeviceConfig(getUrl("/API10/setDeviceConfig", portNumber), getXMSessionTokenHeader(deviceId), DeviceConfigRequest(ssid = ssid, password = password))

    /**
     * Sent without any header; the request uses only the port.
     */
    fun getInitialisationState(deviceId: String?, portNumber: Int?): Call<InitialisationState> =
        getTutkRetrofitService().getInitialisationState(getUrl("/API10/getInitState", portNumber))

    /**
     * The Authorization value is the token argument, not the stored session token. The request
     * goes through the service from getSlowestTutkRetrofitService.
     */
    fun signUpLSUser(portNumber: Int?, username: String, password: String, timezone: String, countryCode: String, token: String, ): Call<TUTKGeneralResponse> =
        getSlowestTutkRetrofitService().setup(
            getUrl("/API10/setup", portNumber),
            mapOf(
                "content-Type" to "application/json",
                "Authorization" to token,
            ),
            SetupRequest(
                username = username, password = password, timezone = timezone, countryCode = countryCode
            )
        )

    //============ Not QS related =============
    fun fetchStorageInfo(deviceId: String?, portNumber: Int?): Call<StorageInfo> =
        getTutkRetrofitService().getStorageInfo(getUrl("/API10/getStorageInfo", portNumber), getXMSessionTokenHeader(deviceId))

    /**
     * A null channel sends a null body map, as in unpairChannel.
     */
    fun queryChannelPairing(deviceId: String?, portNumber: Int?, channel: Int?): Call<ChannelPairQueryResponseBody> =
        getTutkRetrofitService().channelPairQuery(getUrl("/API10/ChannelPairQuery", portNumber), getXMSessionTokenHeader(deviceId), channel?.let { mapOf("Channel" to it) })

    /**
     * Returns the swann_nvr DeviceInfo model, not the devices DeviceInfo used by getXMDeviceInfo.
     */
    fun getDeviceInformation(deviceId: String?, portNumber: Int?): Call<com.norrazo.network.models.swann_nvr.DeviceInfo> =
        getTutkRetrofitService().getLSDeviceInformation(getUrl("/API10/getDeviceInfo", portNumber), getXMSessionTokenHeader(deviceId))

    /*commons*/
    fun getXMMaintainConfig(deviceId: String?): Call<MaintainConfig> =
        getTutkRetrofitService().getXMMaintainConfig(getUrl("/API10/getMaintainConfig", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId))

    fun setXMMaintainConfig(deviceId: String?, config: MaintainConfig): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setXMMaintainConfig(getUrl("/API10/setMaintainConfig", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId), config)

    fun resetUserSettings(deviceId: String?): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().resetUserSettings(getUrl("/API10/resetSettings", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId))

    /**
     * With a channel, the XM variant puts Channel in the query string and adds the session header.
     * Otherwise the plain call is sent without headers.
     */
    fun getPanTiltConfig(deviceId: String?, channelNumber: Int? = null): Call<PanTiltConfigResponseBody> = (channelNumber?.let {
        getTutkRetrofitService().getXMPanTiltConfig(getUrl("/API10/getPTConfig?Channel=$it", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId))
    } ?: getTutkRetrofitService().getPanTiltConfig(getUrl("/API10/getPTConfig", getPortNumber(deviceId))))

    /**
     * With a channel, this writes it into the caller's request object before sending, so the
     * caller's copy is changed too. Without a channel, the request is sent as is and without
     * headers.
     */
    fun setPanTiltConfig(deviceId: String?, channelNumber: Int? = null, request: PanTiltConfigResponseBody): Call<TUTKGeneralResponse> = if (channelNumber == null)
        getTutkRetrofitService().setPanTiltConfig(getUrl("/API10/setPTConfig", getPortNumber(deviceId)), request)
    else {
        request.channel = channelNumber
        getTutkRetrofitService().setXMPanTiltConfig(getUrl("/API10/setPTConfig", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId), request)
    }

    /**
     * Nvr specific api stuff
     */
    fun getOverwriteConfiguration(deviceId: String?): Call<OverwriteFrequencyResponseBody> =
        getTutkRetrofitService().getOverwriteConfig(getUrl("/API10/getStorageOverwriteOption", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId))

    /**
     * Wraps the frequency string in OverwriteFrequencyRequestBody.
     */
    fun setOverwriteConfiguration(deviceId: String?, overwriteFrequency: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().setOverwriteConfig(getUrl("/API10/setStorageOverwriteOption", getPortNumber(deviceId)), getXMSessionTokenHeader(deviceId), OverwriteFrequencyRequestBody(overwriteFrequency))

    /**
     * Shield specific api stuff
     */
    fun uploadPetMinderAudio(deviceId: String?, file: File): Call<PetMinderAudioResponse> {
        // The file is sent as raw octet-stream bytes; asRequestBody reads it when the request body
        // is written, not here.
        val mediaType = "application/octet-stream".toMediaType()
        val body = file.asRequestBody(mediaType)

        return getTutkRetrofitService().uploadPetMinderAudio(getUrl("/API10/uploadPetMinderAudio", getPortNumber(deviceId)), body = body)
    }

    /**
     * Always asks the device to play the named file with audioPlay 1 and volume 85.
     */
    fun playPetMinderAudio(deviceId: String?, audioFile: String): Call<TUTKGeneralResponse> =
        getTutkRetrofitService().playAudioFile(getUrl("/API10/playAudioFile", getPortNumber(deviceId)),
        body = PetMinderPlayAudioFileRequestBody(
            audioFile = audioFile,
            audioPlay = 1,
            audioVolume = 85
        ))

    /**
     * The Pet Minder path queries and deletion carry no session header; only the port from
     * deviceId is used.
     */
    fun getPetMinderAudioPath(deviceId: String?): Call<PetMinderAudioResponse> =
        getTutkRetrofitService().getPetMinderAudioPath(getUrl("/API10/getPetMinderAudioPath", getPortNumber(deviceId)))

    fun deletePetMinderAudioPath(deviceId: String?): Call<PetMinderAudioResponse> =
        getTutkRetrofitService().deletePetMinderAudioFile(getUrl("/API10/deletePetMinderAudio", getPortNumber(deviceId)))
}
