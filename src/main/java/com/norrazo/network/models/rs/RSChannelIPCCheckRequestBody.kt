/*
 * Request body that wraps the channel check list under data, next to a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCCheckRequestBody constructor(
    @SerializedName("data") val data: RSChannelIPCCheck?,
    @SerializedName("version") val version: String?
)
