/*
 * Single Retrofit GET that fetches a device's status, sending the device id as query parameter id.
 */
package com.norrazo.network.services

import com.norrazo.network.models.status.DeviceStatus

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface StatusRetrofitService {

    @GET("device/status")
    fun getDeviceStatus(@Query("id") deviceId: String): Call<DeviceStatus>

}
