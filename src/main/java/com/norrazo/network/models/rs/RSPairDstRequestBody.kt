/*
 * Wraps a DST value under the JSON key "data" with a "version" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairDstRequestBody(
    @SerializedName("data")
    val dst: DST,

    @SerializedName("version")
    val version: String
)
