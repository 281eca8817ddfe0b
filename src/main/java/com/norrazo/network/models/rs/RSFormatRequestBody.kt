/*
 * Request envelope that places the format command under "data" beside a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSFormatRequestBody(
    @SerializedName(value = "version")
    val version: String,
    @SerializedName(value = "data")
    val formatRequest: RSFormatRequest,
)
