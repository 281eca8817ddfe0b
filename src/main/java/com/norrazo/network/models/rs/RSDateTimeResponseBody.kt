/*
 * Gson envelope sending a non-null RSDateTime together with its version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSDateTimeResponseBody(
    @SerializedName("data") val data: RSDateTime,
    @SerializedName("version") val version: String
)
