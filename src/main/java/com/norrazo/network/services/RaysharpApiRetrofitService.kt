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

    /**
     * Reads take no body; the header map carries the auth headers and is sent as given on each
     * call.
     */
    @POST
    fun getAutoReboot(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<AutoRebootResponseBody>

    @POST
    fun setAutoReboot(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body autoRebootReqBody: AutoRebootRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getSystemConfigGeneral(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSSystemConfigGeneralResponseBody>

    /**
     * The set call sends back the same type the get call returns, so a read, edit and write round
     * trip keeps fields the app does not touch.
     */
    @POST
    fun setSystemConfigGeneral(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSSystemConfigGeneralResponseBody): Call<RSGeneralResponseBody>

    @POST
    fun getChannelConfigOSD(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSChannelConfigOSDResponseBody>

    @POST
    fun setChannelConfigOSD(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSChannelConfigOSDResponseBody): Call<RSGeneralResponseBody>

    @POST
    fun getChannelConfigColor(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSChannelConfigColorResponseBody>

    @POST
    fun setChannelConfigColor(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSChannelConfigColorResponseBody): Call<RSGeneralResponseBody>

    /**
     * The reset replies with the colour config itself rather than RSGeneralResponseBody, so the
     * caller gets the restored values without a second read.
     */
    @POST
    fun resetChannelConfigColor(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSChannelConfigDefaultRequestBody): Call<RSChannelConfigColorResponseBody>

    /**
     * The three firmware steps run against the same channel URL in order: check, then
     * upgradeFtpIpc, then poll progressFtpIpc until done.
     */
    @POST
    fun checkFtpIpcUpgrade(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSChannelIPCCheckRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getFtpIpcUpgrade(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSChannelIPCUpgradeResponseBody>

    @POST
    fun upgradeFtpIpc(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody:RSChannelIPCUpgradeFWRequestBody): Call<RSGeneralResponseBody>

    /**
     * Progress polling reuses the upgrade request body, so it must name the same target that was
     * sent to upgradeFtpIpc.
     */
    @POST
    fun progressFtpIpc(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody:RSChannelIPCUpgradeFWRequestBody): Call<RSChannelIPCFWProgressResponseBody>

    @POST
    fun getNetworkInformation(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSNetworkConfigNetBaseResponseBody>

    @POST
    fun setLoadDefault(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody:RSMaintenanceResetRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getMaintenanceResetRange(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSMaintenanceResetRangeResponseBody>

    /**
     * The body is a plain string map naming the channel to query, not a typed request.
     */
    @POST
    fun getPrivacyZoneRange(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body refChannel: MutableMap<String, String>): Call<RSChannelConfigPrivacyZoneRangeResponseBody>

    @POST
    fun getPrivacyZoneConfig(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body refChannel: MutableMap<String, String>): Call<RSChannelConfigPrivacyZoneGetResponseBody>

    @POST
    fun setPrivacyZone(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSChannelConfigPrivacyZoneRequestBody): Call<RSGeneralResponseBody>

    @POST
    fun getDateTime(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>): Call<RSDateTimeResponseBody>

    @POST
    fun setDateTime(@Url channel: String, @HeaderMap authHeader: MutableMap<String, String>, @Body requestBody: RSDateTimeResponseBody): Call<RSGeneralResponseBody>
}
