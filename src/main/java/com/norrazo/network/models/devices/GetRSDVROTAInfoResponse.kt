/*
 * Gson fills this with an optional error plus status and availability flags, each null when the
 * JSON omits it.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetRSDVROTAInfoResponse(

    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("Status")
    val status: Boolean?,
    @SerializedName("IsAvailable")
    val isAvailable: Boolean?

)
