/*
 * Nullable SetNetworkConfigOld under "data" and a nullable "version"; Gson by default omits null
 * fields when serializing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairNetworkConfigOldRequestBody(
    @SerializedName("data")
    val networkConfig: SetNetworkConfigOld?,

    @SerializedName("version")
    val version: String?
)
