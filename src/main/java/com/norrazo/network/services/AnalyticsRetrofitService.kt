/*
 * Retrofit endpoints for per-device face names and proactive-notification config, each choosing
 * the device through the "id" query parameter. Register and get use paths relative to the base
 * URL, but both deletes start with a slash and so resolve from the host root.
 */
package com.norrazo.network.services

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.facerecognition.FaceRequest
import com.norrazo.network.models.devices.facerecognition.GetFacesResponse
import com.norrazo.network.models.devices.proactivenotification.ProactiveNotificationConfig
import com.norrazo.network.models.devices.proactivenotification.ProactiveNotificationResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AnalyticsRetrofitService {

    @POST("device/facename/register")
    fun registerFace(@Query("id") deviceId: String?, @Body request: FaceRequest?): Call<CloudGeneralResponse>

    @GET("device/facename/get")
    fun getFaces(@Query("id") deviceId: String?): Call<GetFacesResponse>

    @DELETE("/device/facename/delete")
    fun deleteFace(@Query("id") deviceId: String?, @Query("faceid") faceId: Int?): Call<CloudGeneralResponse>

    /**
     * Uses the same endpoint as deleteFace, minus "faceid". Calling deleteFace with a null faceId
     * omits that parameter too and sends this identical request.
     */
    @DELETE("/device/facename/delete")
    fun deleteAllFaces(@Query("id") deviceId: String?): Call<CloudGeneralResponse>

    @GET("device/config")
    fun getProactiveNotificationPrompt(@Query("id") deviceId: String?): Call<ProactiveNotificationResponse>

    /**
     * Writes with PUT to the same "device/config" path that the GET above reads.
     */
    @PUT("device/config")
    fun postProactiveNotificationPrompt(@Query("id") deviceId: String?, @Body body: ProactiveNotificationConfig?): Call<CloudGeneralResponse>
}
