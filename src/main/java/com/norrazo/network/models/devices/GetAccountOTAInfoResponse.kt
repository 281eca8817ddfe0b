/*
 * Gson fills this from JSON with an optional error object and an optional list of OTA entries.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetAccountOTAInfoResponse(

    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("OTAList")
    val otaList: List<OTA>?

)
