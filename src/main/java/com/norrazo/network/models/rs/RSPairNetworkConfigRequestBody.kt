/*
 * Nullable SetNetworkConfig under "data" and a nullable "version"; Gson by default omits null
 * fields when serializing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairNetworkConfigRequestBody(
    @SerializedName("data")
    val networkConfig: SetNetworkConfig?,

    @SerializedName("version")
    val version: String?
)
