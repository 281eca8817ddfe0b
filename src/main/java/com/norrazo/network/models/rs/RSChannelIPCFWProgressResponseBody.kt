/*
 * Response envelope that pairs a result string with the upgrade progress held under data.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCFWProgressResponseBody constructor(
    @SerializedName("data") val data: RSChannelIPCFWProgress?,
    @SerializedName("result") val result: String?
)
