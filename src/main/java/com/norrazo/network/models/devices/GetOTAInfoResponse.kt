/*
 * Gson fills this from an OTA check with status, availability, release-note link, firmware link
 * and error, each null when absent.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetOTAInfoResponse(

    @SerializedName("Status")
    val status: Boolean?,
    @SerializedName("IsAvailable")
    val isAvailable: Boolean?,
    @SerializedName("ReleaseNoteURL")
    val releaseNoteURL: String?,
    @SerializedName("FWOTAURL")
    val url: String?,
    @SerializedName("Error")
    val error: ErrorResponse?

)
