/*
 * Retrofit endpoints for alarm configuration and the alarm lifecycle. The three "config" methods
 * use a relative path, so they resolve under the base URL's path. The slash-led alarm paths
 * resolve from the host root instead. This means the base URL decides which server path "config"
 * reaches but not where the alarm calls go. setConfig and setTestMode post to the same endpoint
 * and differ only in the map's value type.
 */
package com.norrazo.network.services

import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.alarm.AlarmCodeValidateRequestBody
import com.norrazo.network.models.alarm.AlarmCodeValidateResponseBody
import com.norrazo.network.models.alarm.PostAlarmRequestBody
import com.norrazo.network.models.subscriptions.ConfigResponseBody
import com.norrazo.network.models.subscriptions.GetAlarmResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AlarmsRetrofitService {

    @GET("config")
    fun getConfig(): Call<ConfigResponseBody>

    @POST("config")
    fun setConfig(@Body request: Map<String, Int>?): Call<CloudGeneralResponse>

    @POST("config")
    fun setTestMode(@Body request: Map<String, Boolean>?): Call<CloudGeneralResponse>

    @GET("/alarm")
    fun getAlarm(): Call<GetAlarmResponseBody>

    @POST("/alarm")
    fun postAlarm(@Body request: PostAlarmRequestBody?): Call<CloudGeneralResponse>

    @POST("/alarm/update")
    fun postAlarmUpdate(@Body request: PostAlarmRequestBody?): Call<CloudGeneralResponse>

    @POST("/alarm/cancel")
    fun cancelAlarm(@Body request: Map<String, String?>?): Call<CloudGeneralResponse>

    @POST("/alarmcode/validate")
    fun validateAlarm(@Body request: AlarmCodeValidateRequestBody?): Call<AlarmCodeValidateResponseBody>
}
