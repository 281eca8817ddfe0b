/*
 * Retrofit endpoints for the device cloud API: details, availability, OTA info, association,
 * updates, presets, modes, schedules, wake-up, ping and battery optimization. Most methods return
 * a Call and a few an RxJava Observable. Several pairs share one path with different body or
 * return types, so the caller picks the variant that fits. A device id is sent either as the "id"
 * query parameter or as a path segment, depending on the endpoint. Schedule writes are typed to
 * return SchedulesModel, the same type getSchedules returns.
 */
package com.norrazo.network.services

import com.norrazo.network.models.BatteryOptimizationResponseBody
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.network.models.devices.GetAccountOTAInfoResponse
import com.norrazo.network.models.devices.GetDeviceAvailabilityResponse
import com.norrazo.network.models.devices.GetOTAInfoResponse
import com.norrazo.network.models.devices.ModesAi
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDurationBody
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesResponse
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.devices.SchedulePostRequestBody
import com.norrazo.network.models.devices.SchedulePutRequestBody
import com.norrazo.network.models.devices.UpdateAllDevicesRequest
import com.norrazo.network.models.devices.WakeUpRequestBody
import com.norrazo.network.models.devices.WakeUpResponseBody
import com.norrazo.network.models.devices.WakeUpStatus
import com.norrazo.network.models.devices.preset.PostPresetSettingsRequestBody
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.tutk.PostDeviceAssociationRSRequestBody
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.widgets.schedules.SchedulesModel

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DeviceRetrofitService {
    @GET("device/details")
    fun getDeviceDetails(): Call<DeviceDetails>

    @GET("device/available")
    fun getDeviceAvailability(@Query("id") deviceId: String?): Call<GetDeviceAvailabilityResponse>

    @GET("device/details")
    fun getRxDeviceDetails(): Observable<DeviceDetails>

    @GET("accountotainfo")
    fun getAccountOTAInfo(): Call<GetAccountOTAInfoResponse>

    @GET("device/otainfo")
    fun getOTAInfo(@Query("id") deviceId: String?): Call<GetOTAInfoResponse>

    @POST("device/associate")
    fun postDeviceAssociation(@Body request: PostDeviceAssociationRequestBody?): Call<PostDeviceAssociationResponse>

    /**
     * Shares the associate path with postDeviceAssociation; only the body model differs, so the
     * JSON sent follows whichever model is passed.
     */
    @POST("device/associate")
    fun postDeviceRSAssociation(@Body request: PostDeviceAssociationRSRequestBody?): Call<PostDeviceAssociationResponse>

    @GET("device/info")
    fun getDeviceInfo(@Query("id") deviceId: String?): Call<DeviceInfoDetails>

    @POST("device/updateAll")
    fun updateAllDevices(@Body request: UpdateAllDevicesRequest?): Call<CloudGeneralResponse>

    @POST("device/update")
    fun updateDeviceConfig(@Body request: Map<String, Int?>?, @Query("id") deviceId: String?): Call<CloudGeneralResponse>

    /**
     * Same update path as updateDeviceConfig, which takes nullable Int values; this variant takes
     * String values instead.
     */
    @POST("device/update")
    fun updateDevice(@Body request: Map<String, String>?, @Query("id") deviceId: String?): Call<CloudGeneralResponse>

    @DELETE("device/delete")
    fun deleteDevice(@Query("id") deviceId: String?): Call<CloudGeneralResponse>

    @GET("device/preset")
    fun getPresetSettings(@Query("id") deviceId: String?): Call<PresetSettings>

    @POST("device/preset")
    fun setPresetSettings(@Query("id") deviceId: String?, @Body request: PostPresetSettingsRequestBody?): Call<PresetSettings>

    @DELETE("device/preset")
    fun deletePresetSettings(@Query("id") deviceId: String?): Call<PresetSettings>

    @GET("modes")
    fun getModes(): Call<ModesResponse>

    @POST("modes/changeMode/{newMode}")
    fun updateMode(@Path("newMode") newMode: String?, @Body body: ModesDurationBody?): Call<CloudGeneralResponse>

    /**
     * Overload without a body: Retrofit sends the POST with an empty body, while the other
     * overload adds a duration payload.
     */
    @POST("modes/changeMode/{newMode}")
    fun updateMode(@Path("newMode") newMode: String?): Call<CloudGeneralResponse>

    /**
     * The id goes into the path here, not the query, so Retrofit URL-encodes the segment and
     * rejects a null value.
     */
    @GET("device/{deviceId}/modes")
    fun getDeviceMode(@Path("deviceId") deviceId: String?): Call<ModesResponse>

    /**
     * Device id, mode and settings name each fill one path segment; this is the Observable form of
     * configDeviceModeSingle.
     */
    @PUT("device/{deviceId}/modes/{modeToSet}/{settings}")
    fun configDeviceMode(@Body request: ModesGeneralPlatform?,
                         @Path("deviceId") deviceId: String?,
                         @Path("modeToSet") modeToSet: String?,
                         @Path("settings") settings: String?): Observable<CloudGeneralResponse>

    @PUT("device/{deviceId}/modes/{modeToSet}/{settings}")
    fun configDeviceModeSingle(@Body request: ModesGeneralPlatform?,
                               @Path("deviceId") deviceId: String?,
                               @Path("modeToSet") modeToSet: String?,
                               @Path("settings") settings: String?): Call<CloudGeneralResponse>

    /**
     * Fixes the settings segment to "ai"; modeToSet is non-null in Kotlin, unlike the other mode
     * parameters.
     */
    @PUT("device/{deviceId}/modes/{modeToSet}/ai")
    fun configModeProactiveNotifications(@Body request: ModesAi?,
                                         @Path("deviceId") deviceId: String?,
                                         @Path("modeToSet") modeToSet: String): Call<CloudGeneralResponse>

    /**
     * Kotlin overload chosen by body type: ModesDetection here versus ModesGeneralPlatform above,
     * with the same path and return type.
     */
    @PUT("device/{deviceId}/modes/{modeToSet}/{settings}")
    fun configDeviceMode(@Body request: ModesDetection?,
                         @Path("deviceId") deviceId: String?,
                         @Path("modeToSet") modeToSet: String?,
                         @Path("settings") settings: String?): Observable<CloudGeneralResponse>

    /**
     * read=1 is written into the path literal, so Retrofit sends it as a fixed query on every
     * call.
     */
    @PUT("schedules?read=1")
    fun updateSchedules(@Body request: List<SchedulePutRequestBody?>?): Call<SchedulesModel>

    @GET("schedules")
    fun getSchedules(): Call<SchedulesModel>

    @POST("schedules?read=1")
    fun addSchedules(@Body request: List<SchedulePostRequestBody?>?): Call<SchedulesModel>

    @DELETE("schedules/{scheduleId}?read=1")
    fun deleteScheduleAndFetch(@Path("scheduleId") scheduleId: Int): Call<SchedulesModel>

    @DELETE("schedules")
    fun deleteAllSchedules(): Call<CloudGeneralResponse>

    @PUT("device/wakeup")
    fun wakeUpDevices(@Body request: WakeUpRequestBody?): Call<WakeUpResponseBody>

    /**
     * Same wakeup path as wakeUpDevices, but it names one device by query instead of a body and
     * expects WakeUpStatus.
     */
    @PUT("device/wakeup")
    fun wakeUpDevice(@Query("id") deviceId: String?): Call<WakeUpStatus>

    /**
     * A ResponseBody return type bypasses the converter, so the raw reply comes back unparsed.
     */
    @GET("ping")
    fun ping(): Call<ResponseBody>

    @GET("device/batteryoptimization")
    fun getBatteryOptimization(@Query("id") deviceId: String?): Call<BatteryOptimizationResponseBody>

    /**
     * Takes no id query, unlike getBatteryOptimization, so everything sent travels in the string
     * map body.
     */
    @PUT("device/batteryoptimization")
    fun setBatteryOptimization(@Body request: Map<String, String>?): Call<CloudGeneralResponse>
}
