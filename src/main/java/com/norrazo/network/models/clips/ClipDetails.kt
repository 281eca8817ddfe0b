/*
 * Gson maps the response's capitalized ClipUrls, Error and Status keys onto these nullable fields,
 * and any missing key stays null.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ClipDetails(
    @SerializedName("ClipUrls")
    val clipUrls: ClipUrls?,
    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("Status")
    val status: Boolean?
)
