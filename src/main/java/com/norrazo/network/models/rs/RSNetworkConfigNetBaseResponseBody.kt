/*
 * Top-level response wrapper whose nullable "data" payload and "result" string are read by Gson.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSNetworkConfigNetBaseResponseBody(
    @SerializedName("data") val data: RSNetworkConfigNetBase?,
    @SerializedName("result") val result: String?
)
