/*
 * Gson response wrapper holding a result string and date-time data, both defaulting to null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSDateTimeResponse(
    @SerializedName("data") val data: RSDateTimeResponseData? = null,
    @SerializedName("result") val result: String? = null
)
