/*
 * Gson response envelope that pairs the OSD config under data with a result string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSDResponseBody(
    @SerializedName("data") val data: RSChannelConfigOSD?,
    @SerializedName("result") val result: String?
)
