/*
 * Declares the Retrofit contract for talking to devices over HTTP. No HTTP annotation carries a
 * path, so every call takes its endpoint as an @Url argument, and one interface can serve devices
 * whose addresses are only known at run time. Callers pick the method that matches the device
 * family and request shape, supply headers (often a session token map) and a body, and get back an
 * unstarted Call that they execute or enqueue themselves. Typed bodies and replies go through the
 * converter factory the Retrofit instance was built with, while methods typed ResponseBody return
 * the raw stream. Many names are overloaded, so the argument types and count decide which request
 * is built.
 */
package com.norrazo.network.services

import com.norrazo.network.models.clips.DeleteRecordsRequestBody
import com.norrazo.network.models.clips.RecordListResponse
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.rs.GetDiskConfigurationResponseBody
import com.norrazo.network.models.rs.LoginTransKeyRequestBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionGetRequestBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionRangeResponseBody
import com.norrazo.network.models.rs.RSChannelConfigRequest
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingRequestBody
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraRanges
import com.norrazo.network.models.rs.RSChannelWirelessConfigRequestBody
import com.norrazo.network.models.rs.RSDateTimeResponse
import com.norrazo.network.models.rs.RSDeviceRebootRequestBody
import com.norrazo.network.models.rs.RSFormatRequestBody
import com.norrazo.network.models.rs.RSFormatStorageResponseBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import com.norrazo.network.models.rs.RSGeneralSystemConfigRequestBody
import com.norrazo.network.models.rs.RSHeartbeatRequestBody
import com.norrazo.network.models.rs.RSPairDstRequestBody
import com.norrazo.network.models.rs.RSPairNetworkConfigOldRequestBody
import com.norrazo.network.models.rs.RSPairNetworkConfigRequestBody
import com.norrazo.network.models.rs.RSPairNtpRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordOldRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordResponseBody
import com.norrazo.network.models.rs.RSPairingDeviceInfo
import com.norrazo.network.models.rs.RSPairingLoginRangeResponseBody
import com.norrazo.network.models.rs.RSPairingNetworkConfigResponseBody
import com.norrazo.network.models.rs.RSPairingPublicKeyResponseBody
import com.norrazo.network.models.rs.RSSnapshotRequestBody
import com.norrazo.network.models.rs.RSSnapshotResponseBody
import com.norrazo.network.models.shield.PetMinderAudioResponse
import com.norrazo.network.models.shield.PetMinderPlayAudioFileRequestBody
import com.norrazo.network.models.swann_nvr.DeviceConfigRequest
import com.norrazo.network.models.swann_nvr.DeviceConfigResponse
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressRequest
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressResponse
import com.norrazo.network.models.swann_nvr.IPCFWUpdateRequest
import com.norrazo.network.models.swann_nvr.IPCFWUpdateResponse
import com.norrazo.network.models.swann_nvr.IPCFWUpgradeAvailabilityResponse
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
import com.norrazo.network.mokdels.rs.RSPairingScanNetworkResponseBody
import com.norrazo.tutk.ChannelPairQueryResponseBody

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface TUTKRetrofitService {
    @POST
    fun setup(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body setupRequest: SetupRequest?
    ): Call<TUTKGeneralResponse>

    /**
     * This overload and the next differ in body type and parameter order. Kotlin resolves the call
     * from the body's type. setRSChannelPairing below builds exactly the same request as the
     * second one.
     */
    @POST
    fun setChannelPairing(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: ChannelPairingRequestBody?
    ): Call<TUTKGeneralResponse>

    @POST
    fun setChannelPairing(
        @Url url: String,
        @Body body: RSChannelConfigWirelessCameraPairingRequestBody?,
        @HeaderMap header: Map<String, String>?,
    ): Call<RSChannelConfigWirelessCameraPairingResponseBody>

    @POST
    fun setRSChannelPairing(
        @Url url: String,
        @Body body: RSChannelConfigWirelessCameraPairingRequestBody?,
        @HeaderMap header: Map<String, String>?,
    ): Call<RSChannelConfigWirelessCameraPairingResponseBody>

    /**
     * The body map is handed to the converter unchanged, so its keys must match what the device
     * expects.
     */
    @POST
    fun unpairChannel(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, Int>?
    ): Call<TUTKGeneralResponse>

    @GET
    fun getRecordingStatus(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Query("channel") channelNumber: Int = 0
    ): Call<RecordingStatusResponse>

    /**
     * Retrofit percent-encodes each query value, so time strings containing spaces or colons
     * arrive encoded. Passing null for stream drops streamType from the URL entirely, while the
     * default sends streamType=0.
     */
    @GET
    fun getRecordList(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("recordMax") recordMax: Int,
        @Query("streamType") stream: Int? = 0
    ): Call<RecordListResponse>

    /**
     * Same path and body as the overload below. This one adds a header map, for calls that must
     * carry session headers.
     */
    @POST
    fun setRecording(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, Int>?
    ): Call<SetRecordingResponse>

    @POST
    fun setRecording(
        @Url url: String,
        @Body request: Map<String, Int>?
    ): Call<SetRecordingResponse>

    @POST
    fun getChannelConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
    ): Call<RSChannelConfigWirelessCamera>

    /**
     * Values in the map may be null. Whether null entries are written or dropped depends on the
     * configured converter.
     */
    @POST
    fun setChannelConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, Int?>?
    ): Call<TUTKGeneralResponse>

    /**
     * The query key is "Channel" with a capital C. Query names are sent exactly as written, so
     * this differs from the lower-case "channel" that getRecordingStatus sends.
     */
    @POST
    fun scanArea(
        @Url url: String,
        @Query("Channel") channelNumber: Int,
        @HeaderMap xmSessionTokenHeader: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    /**
     * This variant carries no query parameter or headers. Any channel selection must already be in
     * the URL.
     */
    @POST
    fun scanArea(
        @Url url: String
    ): Call<TUTKGeneralResponse>

    @POST
    fun keepAlive(
        @Url url: String,
        @Body body: Map<String, Int>?
    ): Call<KeepAliveResponse>

    @POST
    fun sleep(@Url url: String): Call<TUTKGeneralResponse>

    /**
     * Both upgradeFirmware overloads send a string-map body. Only the second adds headers.
     */
    @POST
    fun upgradeFirmware(
        @Url url: String,
        @Body body: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    @POST
    fun upgradeFirmware(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: Map<String, String>?
    ): Call<TUTKGeneralResponse>


    @GET
    fun getUpgradeFirmwareStatus(
        @Url url: String
    ): Call<UpgradeFirmwareStatusResponse>

    /**
     * A one-argument call resolves here. Passing a header map, even null, selects the overload
     * below.
     */
    @GET
    fun getDeviceInfo(@Url url: String): Call<DeviceInfo>

    @GET
    fun getDeviceInfo(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<DeviceInfo>

    @POST
    fun getDiskConfigurationRS(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<GetDiskConfigurationResponseBody>

    @POST
    fun getFormatRsProgress(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<RSFormatStorageResponseBody>

    @GET
    fun getChannelInfo(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<ChannelInfoResponse>

    @POST
    fun authenticateUser(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    /**
     * The body type is non-null, so Kotlin callers must always build a request object.
     */
    @POST
    fun playAudioFile(
        @Url url: String,
        @Body body: PetMinderPlayAudioFileRequestBody
    ): Call<TUTKGeneralResponse>

    /**
     * The reply type comes from a different package than the other TUTK models.
     */
    @POST
    fun channelPairQuery(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, Int>?
    ): Call<ChannelPairQueryResponseBody>

    @POST
    fun reboot(@Url url: String): Call<TUTKGeneralResponse>

    /**
     * A call with only a URL resolves to the one-argument reboot above, because Kotlin prefers the
     * candidate that needs no default values. This overload is chosen only when a header map is
     * passed.
     */
    @POST
    fun reboot(
        @Url url: String,
        @HeaderMap header: Map<String, String>? = null
    ): Call<TUTKGeneralResponse>

    @POST
    fun resetSettings(@Url url: String): Call<TUTKGeneralResponse>

    /**
     * Same resolution rule as reboot: resetSettings(url) picks the one-parameter overload, and
     * this one is used only when headers are supplied.
     */
    @POST
    fun resetSettings(
        @Url url: String,
        @HeaderMap header: Map<String, String>? = null
    ): Call<TUTKGeneralResponse>

    @POST
    fun resetUserSettings(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    @POST
    fun factoryReset(@Url url: String): Call<TUTKGeneralResponse>

    @POST
    fun factoryReset(
        @Url url: String?,
        @HeaderMap header: Map<String, String>? = null
    ): Call<TUTKGeneralResponse>

    @GET
    fun getMediaConfig(@Url url: String): Call<MediaConfig>

    /**
     * The two setMediaConfig overloads differ only in body type: a full MediaConfig or a map of
     * integer fields. Both parse the reply as MediaConfig.
     */
    @POST
    fun setMediaConfig(@Url url: String, @Body body: MediaConfig?): Call<MediaConfig>

    @POST
    fun setMediaConfig(@Url url: String, @Body body: Map<String, Int>): Call<MediaConfig>

    @POST
    fun setSystemConfig(@Url url: String, @Body body: SystemConfig?): Call<SystemConfig>

    /**
     * Unlike the other setSystemConfig overloads, this one returns the raw ResponseBody. The
     * caller must read and close it.
     */
    @POST
    fun setSystemConfig(
        @Url url: String,
        @Body request: RSGeneralSystemConfigRequestBody,
        @HeaderMap header: Map<String, String>?
    ): Call<ResponseBody>

    @POST
    fun setSystemConfig(
        @Url url: String,
        @Body body: Map<String, String>
    ): Call<SystemConfig>

    /**
     * A setSystemConfig overload taking Map<String, Int> would clash with the Map<String, String>
     * one after JVM erasure. That is why this integer-map endpoint has its own name.
     */
    @POST
    fun setSystemConfigInt(
        @Url url: String,
        @Body body: Map<String, Int>
    ): Call<SystemConfig>

    @GET
    fun getSystemConfig(@Url url: String): Call<SystemConfig>

    @POST
    fun postGetClips(@Url url: String, @Body body: Map<String, String>): Call<GetClipsResponse>

    /**
     * The body maps each key to an array of strings, typically the identifiers to delete, and the
     * reply is parsed as PostDeleteClipsResponse.
     */
    @POST
    fun deleteClips(@Url url: String, @Body body: Map<String, Array<String>>): Call<PostDeleteClipsResponse>

    /**
     * This deleteRecords overload sends a string-array map and parses the reply. The one further
     * down sends a typed request and returns the raw body.
     */
    @POST
    fun deleteRecords(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: Map<String, Array<String>>
    ): Call<PostDeleteClipsResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun deleteDropboxToken(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    @POST
    fun deleteRecords(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: DeleteRecordsRequestBody?
    ): Call<ResponseBody>

    @POST
    fun setDropboxToken(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    @POST
    fun setDeviceConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: Map<String, String>?
    ): Call<TUTKGeneralResponse>

    @GET
    fun getClips(@Url url: String): Call<GetClipsResponse>

    @GET
    fun getClipTSFiles(@Url url: String): Call<ResponseBody>

    /**
     * Same raw handling as getClipTSFiles, with headers added to the request.
     */
    @GET
    fun downloadThumbnail(@Url url: String, @HeaderMap header: Map<String, String>?): Call<ResponseBody>

    @POST
    fun playVoicePrompt(@Url url: String, @Body body: Map<String, Int>): Call<TUTKGeneralResponse>

    @POST
    fun getVoicePrompts(@Url url: String, @Body body: Map<String, String>): Call<VoicePromptSettings>

    @POST
    fun loginRange(@Url url: String): Call<RSPairingLoginRangeResponseBody>

    /**
     * Sent without headers. getMaintenanceKeyRS below posts the same body type with a header map
     * and parses the same reply type.
     */
    @POST
    fun getPublicKey(@Url url: String, @Body request: LoginTransKeyRequestBody): Call<RSPairingPublicKeyResponseBody>

    @POST
    fun getMaintenanceKeyRS(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: LoginTransKeyRequestBody
    ): Call<RSPairingPublicKeyResponseBody>

    @POST
    fun formatRS(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: RSFormatRequestBody
    ): Call<RSGeneralResponseBody>

    @POST
    fun getWirelessCameraConfigRanges(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: Map<String, String>?
    ): Call<RSChannelConfigWirelessCameraRanges>

    /**
     * The two setPassword overloads are told apart only by the request class. Kotlin resolves the
     * call from the body's static type.
     */
    @POST
    fun setPassword(@Url url: String, @Body request: RSPairSetPasswordOldRequestBody): Call<RSPairSetPasswordResponseBody>

    @POST
    fun setPassword(@Url url: String, @Body request: RSPairSetPasswordRequestBody): Call<RSPairSetPasswordResponseBody>

    @POST
    fun scanNetwork(@Url url: String, @HeaderMap header: Map<String, String>?): Call<RSPairingScanNetworkResponseBody>

    /**
     * The request body selects the channel, and the reply is parsed as the motion alarm range
     * model.
     */
    @POST
    fun getSleepDurationRangeRS(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSChannelConfigRequest): Call<RSAlarmConfigMotionRangeResponseBody>

    /**
     * The reply model is the same class that setMotionMaskRangeRS sends back, so a value read here
     * can be edited and posted unchanged.
     */
    @POST
    fun getMotionMaskRangeRS(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSAlarmConfigMotionGetRequestBody): Call<RSAlarmConfigMotionBody>

    @POST
    fun setMotionMaskRangeRS(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSAlarmConfigMotionBody): Call<RSGeneralResponseBody>

    @POST
    fun rebootRS(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: RSDeviceRebootRequestBody
    ): Call<RSGeneralResponseBody>

    /**
     * As with setPassword, the two setNetworkConfig overloads differ only in request class and
     * share one response type.
     */
    @POST
    fun setNetworkConfig(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSPairNetworkConfigOldRequestBody): Call<RSPairingNetworkConfigResponseBody>

    @POST
    fun setNetworkConfig(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSPairNetworkConfigRequestBody): Call<RSPairingNetworkConfigResponseBody>

    @POST
    fun getNetworkConfig(@Url url: String, @HeaderMap header: Map<String, String>?): Call<RSPairingNetworkConfigResponseBody>

    @POST
    fun getFormatStatus(@Url url: String): Call<FormatStatusResponse>

    @POST
    fun getFormatStatusLS(@Url url: String, @HeaderMap header: Map<String, String>?): Call<FormatStatusResponse>

    @POST
    fun sendHeartbeat(@Url url: String, @HeaderMap header: Map<String, String>?, @Body request: RSHeartbeatRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getRSDateTime(@Url url: String, @HeaderMap header: Map<String, String>?): Call<RSDateTimeResponse>

    @POST
    fun getRSDeviceInfo(@Url url: String, @HeaderMap header: Map<String, String>?): Call<RSPairingDeviceInfo>

    /**
     * The body comes before the header map here. Retrofit matches arguments by annotation rather
     * than position, so the order matters only to Kotlin callers.
     */
    @POST
    fun setNTP(@Url url: String, @Body request: RSPairNtpRequestBody, @HeaderMap header: Map<String, String>?): Call<ResponseBody>

    @POST
    fun setDST(@Url url: String, @Body request: RSPairDstRequestBody, @HeaderMap header: Map<String, String>?): Call<ResponseBody>

    @GET
    fun getMotionDetectionMaskConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<MotionDetectionMaskConfigResponse>

    /**
     * This overload sends no headers. The one above adds a header map to the same GET.
     */
    @GET
    fun getMotionDetectionMaskConfig(
        @Url url: String
    ): Call<MotionDetectionMaskConfigResponse>

    /**
     * The response model is reused as the request body, so a configuration read by
     * getMotionDetectionMaskConfig can be changed and posted back.
     */
    @POST
    fun setMotionDetectionMaskConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: MotionDetectionMaskConfigResponse
    ): Call<TUTKGeneralResponse>

    @POST
    fun setMotionDetectionMaskConfig(
        @Url url: String,
        @Body request: MotionDetectionMaskConfigResponse
    ): Call<TUTKGeneralResponse>

    /**
     * format(url) resolves to the one-parameter overload below, since Kotlin prefers the candidate
     * that uses no defaults. This one is used only when headers are passed.
     */
    @POST
    fun format(
        @Url url: String,
        @HeaderMap header: Map<String, String>? = null
    ): Call<TUTKGeneralResponse>

    @POST
    fun format(
        @Url url: String
    ): Call<TUTKGeneralResponse>

    /**
     * The token travels in the query string and is percent-encoded by Retrofit.
     */
    @GET
    fun getDropboxToken(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Query("token") token: String
    ): Call<DropboxTokenResponse>

    @GET
    fun getPrivacyMode(@Url url: String): Call<GetPrivacyModeResponse>

    /**
     * This variant sends the capital-C Channel query key plus session headers. The one-argument
     * overload above sends neither.
     */
    @GET
    fun getPrivacyMode(
        @Url url: String,
        @Query("Channel") channelNumber: Int,
        @HeaderMap xmSessionTokenHeader: Map<String, String>?,
    ): Call<GetPrivacyModeResponse>

    /**
     * The reply to a set is parsed with the same model that getPrivacyMode returns.
     */
    @POST
    fun setPrivacyMode(@Url url: String, @Body body: Map<String, Int>): Call<GetPrivacyModeResponse>

    @POST
    fun setXMPrivacyMode(
        @Url url: String,
        @Body body: Map<String, Int>,
        @HeaderMap xmSessionTokenHeader: Map<String, String>?,
    ): Call<GetPrivacyModeResponse>

    @GET
    fun getPanTilt(@Url url: String): Call<GetPanTiltResponse>

    @GET
    fun getXMPanTilt(@Url url: String,
                     @Query("Channel") channelNumber: Int,
                     @HeaderMap xmSessionTokenHeader: Map<String, String>?): Call<GetPanTiltResponse>

    /**
     * The reply is returned raw. The caller must close it even if it ignores the content.
     */
    @POST
    fun setPanTilt(@Url url: String, @Body body: Map<String, Int>): Call<ResponseBody>

    @GET
    fun getSnapshot(@Url url: String, @HeaderMap header: Map<String, String>?): Call<ResponseBody>

    @GET
    fun getSnapshot(@Url url: String): Call<ResponseBody>

    /**
     * This variant posts a typed request and gets a parsed reply model rather than raw image
     * bytes.
     */
    @POST
    fun getSnapshotRS(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: RSSnapshotRequestBody
    ): Call<RSSnapshotResponseBody>

    /**
     * Starting an update and reading its progress are separate POSTs with their own request and
     * reply types. Nothing here repeats a request, so the caller polls
     * getXMChannelFWUpdateProgress itself.
     */
    @POST
    fun startXMChannelFWUpdate(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: IPCFWUpdateRequest
    ): Call<IPCFWUpdateResponse>

    @POST
    fun getXMChannelFWUpdateProgress(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: IPCFWChannelUpdateProgressRequest
    ): Call<IPCFWChannelUpdateProgressResponse>

    @POST
    fun getStorageInfo(@Url url: String, @HeaderMap header: Map<String, String>?): Call<StorageInfo>

    @GET
    fun getPanTiltConfig(@Url url: String): Call<PanTiltConfigResponseBody>

    /**
     * The config model returned by getPanTiltConfig is reused as the body, so a read value can be
     * modified and written back.
     */
    @POST
    fun setPanTiltConfig(@Url url: String, @Body body: PanTiltConfigResponseBody): Call<TUTKGeneralResponse>

    @GET
    fun getXMPanTiltConfig(@Url url: String, @HeaderMap header: Map<String, String>?): Call<PanTiltConfigResponseBody>

    @POST
    fun setXMPanTiltConfig(@Url url: String, @HeaderMap header: Map<String, String>?, @Body body: PanTiltConfigResponseBody): Call<TUTKGeneralResponse>

    /**
     * The XM pan-tilt calls take the session headers as a separate map. setPanTilt above sends the
     * same body without them.
     */
    @POST
    fun setXMPanTilt(@Url url: String,
                     @Body body: Map<String, Int>,
                     @HeaderMap xmSessionTokenHeader: Map<String, String>?): Call<ResponseBody>

    @GET
    fun scanLSWifi(@Url url: String,
                   @HeaderMap xmSessionTokenHeader: Map<String, String>?): Call<ScanWifiResult>

    @POST
    fun getInitialisationState(@Url url: String): Call<InitialisationState>

    @GET
    fun XMIPCFWUpgradeAvailability(@Url url: String,
                                                @HeaderMap headers: Map<String, String>,
                                                @Query("did") deviceId: String,
                                                @Query("model") ipcModelName: String,
                                                @Query("version") versionString: String): Call<IPCFWUpgradeAvailabilityResponse>


    @GET
    fun frGetAlbumStateResponse(
        @Url url: String
    ): Call<FRGetAlbumStateResponse>

    /**
     * frStartEnroll, frRemoveAlbum and frFinishEnroll carry no body, so Retrofit posts an empty
     * one. Only the URL tells them apart on the wire.
     */
    @POST
    fun frStartEnroll(@Url url: String): Call<TUTKGeneralResponse>

    @POST
    fun frRemoveAlbum(@Url url: String): Call<TUTKGeneralResponse>

    @POST
    fun frFinishEnroll(@Url url: String): Call<TUTKGeneralResponse>

    /**
     * Face removal and training send an integer map body. Training parses a dedicated
     * FRTrainResponse rather than the general reply.
     */
    @POST
    fun frRemoveFace(
        @Url url: String,
        @Body request: Map<String, Int>): Call<TUTKGeneralResponse>

    @POST
    fun frTrainOnce(
        @Url url: String,
        @Body request: Map<String, Int>): Call<FRTrainResponse>

    @GET
    fun getXMMaintainConfig(@Url url: String, @HeaderMap header: Map<String, String>?): Call<MaintainConfig>

    /**
     * The same MaintainConfig model is read by getXMMaintainConfig and sent back here.
     */
    @POST
    fun setXMMaintainConfig(@Url url: String, @HeaderMap header: Map<String, String>?, @Body body: MaintainConfig): Call<TUTKGeneralResponse>

    /**
     * An OkHttp RequestBody is passed through without conversion. The content type and bytes the
     * caller built are sent as they are.
     */
    @POST
    fun uploadPetMinderAudio(
        @Url url: String,
        @Body body: RequestBody?,
    ): Call<PetMinderAudioResponse>

    /**
     * Deleting the audio file and fetching its path both post with no body. Both parse the same
     * PetMinderAudioResponse model.
     */
    @POST
    fun deletePetMinderAudioFile(
        @Url url: String
    ): Call<PetMinderAudioResponse>

    @POST
    fun getPetMinderAudioPath(
        @Url url: String
    ): Call<PetMinderAudioResponse>

    @POST
    fun setChannelColors(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body request: XMChannelImageAdjustmentRequest?
    ): Call<TUTKGeneralResponse>


    @GET
    fun getOverwriteConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<OverwriteFrequencyResponseBody>

    @POST
    fun setOverwriteConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: OverwriteFrequencyRequestBody
    ): Call<TUTKGeneralResponse>


    /**
     * The body is the disk configuration model returned by getDiskConfigurationRS, so a value read
     * there can be adjusted and sent here.
     */
    @POST
    fun setOverwriteFrequency(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: GetDiskConfigurationResponseBody
    ): Call<TUTKGeneralResponse>

    /**
     * The return type is fully qualified because a different DeviceInfo is imported for
     * getDeviceInfo. The short name already refers to that one.
     */
    @GET
    fun getLSDeviceInformation(
        @Url url: String,
        @HeaderMap header: Map<String, String>?
    ): Call<com.norrazo.network.models.swann_nvr.DeviceInfo>

    /**
     * The session headers come before the body here. Retrofit binds them by annotation, so only
     * Kotlin call sites depend on this order.
     */
    @POST
    fun setLSDeviceConfig(
        @Url url: String,
        @HeaderMap xmSessionTokenHeader: Map<String, String>?,
        @Body request: DeviceConfigRequest
    ): Call<DeviceConfigResponse>

    /**
     * This setChannelConfig overload takes a typed request body and returns the raw ResponseBody.
     * The map overload above parses a general reply instead, and Kotlin picks between them by the
     * body's type.
     */
    @POST
    fun setChannelConfig(
        @Url url: String,
        @HeaderMap header: Map<String, String>?,
        @Body body: RSChannelWirelessConfigRequestBody
    ): Call<ResponseBody>

}
