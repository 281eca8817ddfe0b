/*
 * Gson response body with an optional ScanNetworkConfig under "data" and a nullable "result"
 * string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingScanNetworkResponseBody(
    @SerializedName("data") val scanNetworkConfig: ScanNetworkConfig?,
    @SerializedName("result") val result: String?
)
