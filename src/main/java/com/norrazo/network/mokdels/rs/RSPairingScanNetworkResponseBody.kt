/*
 * Gson model of a scan-network reply; absent "data" or "result" keys stay null.
 */
package com.norrazo.network.mokdels.rs

import com.google.gson.annotations.SerializedName

data class RSPairingScanNetworkResponseBody(
    @SerializedName("data")
    val scanNetworkConfig: ScanNetworkConfig?,
    @SerializedName("result")
    val result: String?
)
