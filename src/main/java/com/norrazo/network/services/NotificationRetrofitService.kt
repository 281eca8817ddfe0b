/*
 * Registers and unregisters push notifications, passing all request data as headers through
 * @HeaderMap. Unregister also exists as a suspend function returning the raw Response.
 */
package com.norrazo.network.services

import com.norrazo.network.models.notifications.RegisterNotificationResponse
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface NotificationRetrofitService {
    /**
     * A header map is required at call time; Retrofit throws IllegalArgumentException if it is
     * null.
     */
    @POST("notification/register")
    fun registerPush(@HeaderMap headers: Map<String, String>?): Call<RegisterNotificationResponse>

    @DELETE("notification/unregister")
    fun unregisterPush(@HeaderMap headers: Map<String, String>?): Call<UnRegisterNotificationResponse>

    @DELETE("notification/unregister")
    suspend fun unregisterPushDeferred(@HeaderMap headers: Map<String, String>?): Response<UnRegisterNotificationResponse>
}
