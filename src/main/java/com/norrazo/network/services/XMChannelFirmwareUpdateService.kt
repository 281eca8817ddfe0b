/*
 * Single Retrofit GET asking whether a channel firmware upgrade is available. Headers are passed
 * on each call, and device id, model and version go out as the did, model and version query
 * parameters. The leading slash resolves the path from the host root.
 */
package com.norrazo.network.services

import com.norrazo.network.models.swann_nvr.IPCFWUpgradeAvailabilityResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface XMChannelFirmwareUpdateService {

    @GET("/channelfwotainfo")
    fun recorderIPCFWUpgradeAvailability(
        @HeaderMap headerList: Map<String, String>,
        @Query("did") deviceId: String,
        @Query("model") ipcModelName: String,
        @Query("version") versionString: String
    ): Call<IPCFWUpgradeAvailabilityResponse>

}
