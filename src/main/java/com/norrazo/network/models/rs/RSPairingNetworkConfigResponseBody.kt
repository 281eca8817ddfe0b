/*
 * Reads a NetworkConfig from "data" and a "result" string; both stay null when their keys are
 * absent from the JSON.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingNetworkConfigResponseBody(
    @SerializedName("data")
    val networkConfig: NetworkConfig?,

    @SerializedName("result")
    val result: String?
)
