/*
 * Retrofit endpoints for app-level configuration: version, settings, retailers, promotions and
 * capability lists. Every path starts with a slash, so it resolves from the host root whatever
 * path the base URL has. The appversion and settings endpoints each appear twice, once as a Call
 * for a single request and once as an RxJava Observable.
 */
package com.norrazo.network.services

import com.norrazo.network.models.configmanager.AppVersionResponse
import com.norrazo.network.models.configmanager.CloudCapabilitiesResponse
import com.norrazo.network.models.configmanager.PromotionResponse
import com.norrazo.network.models.configmanager.RetailersResponse
import com.norrazo.network.models.configmanager.SettingsResponse
import com.norrazo.network.models.devices.capability.CapabilityManagementResponse
import com.norrazo.network.models.devices.capability.ChannelCapabilitiesResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigManagerRetrofitService {
    @GET("/appversion")
    fun getAppVersion(): Call<AppVersionResponse>

    @GET("/settings")
    fun getSettings(): Call<SettingsResponse>

    @GET("/retailers")
    fun getRetailers(): Call<RetailersResponse>

    /**
     * A null region leaves the query parameter out.
     */
    @GET("/promo")
    fun getPromo(@Query("region") region: String?): Call<PromotionResponse>

    @GET("/cloudcaps")
    fun getCloudCapabilities(): Call<CloudCapabilitiesResponse>

    @GET("/channelcapabilities")
    fun getChannelCapabilities(): Call<ChannelCapabilitiesResponse>

    @GET("/capabilities")
    fun getCapabilities(): Call<CapabilityManagementResponse>

    @GET("/appversion")
    fun getRxAppVersion(): Observable<AppVersionResponse>

    @GET("/settings")
    fun getRxSettings(): Observable<SettingsResponse>
}
