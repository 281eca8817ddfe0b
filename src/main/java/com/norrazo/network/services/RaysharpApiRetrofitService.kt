/*
 * Declares Retrofit calls to a recorder HTTP API where every request is a POST to a full endpoint
 * URL passed in through @Url, so no path is fixed here and each call site must build it. Each
 * method also takes an optional header map for authentication. Most getters send no body, while
 * the two privacy-zone getters post a string map. Several setters take the very type their getter
 * returns, so a caller can read a config, edit it and post it back. Every method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.norrazo.network.services

import com.norrazo.network.models.rs.AutoRebootRequestBody
import com.norrazo.network.models.rs.AutoRebootResponseBody
import com.norrazo.network.models.rs.RSChannelConfigColorResponseBody
import com.norrazo.network.models.rs.RSChannelConfigDefaultRequestBody
import com.norrazo.network.models.rs.RSChannelConfigOSDResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneGetResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestBody
import com.norrazo.network.models.rs.RSChannelIPCCheckRequestBody
import com.norrazo.network.models.rs.RSChannelIPCFWProgressResponseBody
import com.norrazo.network.models.rs.RSChannelIPCUpgradeFWRequestBody
import com.norrazo.network.models.rs.RSChannelIPCUpgradeResponseBody
import com.norrazo.network.models.rs.RSDateTimeResponseBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import com.norrazo.network.models.rs.RSMaintenanceResetRangeResponseBody
import com.norrazo.network.models.rs.RSNetworkConfigNetBaseResponseBody
import com.norrazo.network.models.rs.RSSystemConfigGeneralResponseBody
import com.norrazo.raysharp.models.RSMaintenanceResetRequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface RaysharpApiRetrofitService {

    @POST
    fun getAutoReboot(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<AutoRebootResponseBody>

    /**
     * Unlike the system, OSD, colour and date-time setters, this one takes its own request type
     * rather than the getter's reply model, and gets back only the shared general result body.
     */
    @POST
    fun setAutoReboot(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: AutoRebootRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getSystemConfigGeneral(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSSystemConfigGeneralResponseBody>

    /**
     * Takes the type getSystemConfigGeneral returns, so the object read can be edited and posted
     * straight back.
     */
    @POST
    fun setSystemConfigGeneral(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSSystemConfigGeneralResponseBody): Call<RSGeneralResponseBody>

    @POST
    fun getChannelConfigOSD(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSChannelConfigOSDResponseBody>

    /**
     * Same read-edit-write pairing as the system config: the body type matches what
     * getChannelConfigOSD returns.
     */
    @POST
    fun setChannelConfigOSD(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelConfigOSDResponseBody): Call<RSGeneralResponseBody>

    @POST
    fun getChannelConfigColor(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSChannelConfigColorResponseBody>

    @POST
    fun setChannelConfigColor(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelConfigColorResponseBody): Call<RSGeneralResponseBody>

    /**
     * Posts a default request, but unlike the setters it answers with a full colour config body,
     * so the caller can take the returned values without a further getChannelConfigColor call.
     */
    @POST
    fun resetChannelConfigColor(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelConfigDefaultRequestBody): Call<RSChannelConfigColorResponseBody>

    /**
     * One of four IPC upgrade calls: check, read upgrade info, start the upgrade and fetch
     * progress. The last two share one request model, so the body that starts an upgrade can be
     * reused to ask for its progress.
     */
    @POST
    fun checkFtpIpcUpgrade(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelIPCCheckRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getFtpIpcUpgrade(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSChannelIPCUpgradeResponseBody>

    @POST
    fun upgradeFtpIpc(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelIPCUpgradeFWRequestBody): Call<RSGeneralResponseBody>

    /**
     * Returns a progress model rather than the general result. Nothing here repeats the call, so
     * any polling loop belongs to the caller.
     */
    @POST
    fun progressFtpIpc(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelIPCUpgradeFWRequestBody): Call<RSChannelIPCFWProgressResponseBody>

    @POST
    fun getNetworkInformation(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSNetworkConfigNetBaseResponseBody>

    @POST
    fun setLoadDefault(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSMaintenanceResetRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getMaintenanceResetRange(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSMaintenanceResetRangeResponseBody>

    /**
     * The body is a plain string map, which the converter writes as a JSON object; for example,
     * mapOf("k" to "v") becomes {"k":"v"}. Key names are therefore not checked at compile time.
     */
    @POST
    fun getPrivacyZoneRange(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body body: Map<String, String>): Call<RSChannelConfigPrivacyZoneRangeResponseBody>

    /**
     * Posts the same kind of string-map body as getPrivacyZoneRange, but reads back the zone
     * configuration instead of its range.
     */
    @POST
    fun getPrivacyZoneConfig(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body body: Map<String, String>): Call<RSChannelConfigPrivacyZoneGetResponseBody>

    @POST
    fun setPrivacyZone(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSChannelConfigPrivacyZoneRequestBody?): Call<RSGeneralResponseBody>

    @POST
    fun getDateTime(@Url url: String, @HeaderMap authHeader: Map<String, String>?): Call<RSDateTimeResponseBody>

    /**
     * Posts back the date-time model that getDateTime returns, answered by the shared general
     * result.
     */
    @POST
    fun setDateTime(@Url url: String, @HeaderMap authHeader: Map<String, String>?, @Body request: RSDateTimeResponseBody): Call<RSGeneralResponseBody>
}
