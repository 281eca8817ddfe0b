/*
 * Response that maps the JSON data object onto channelConfigWirelessCamera, alongside a result
 * string; both are nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigWirelessCamera(
    @SerializedName("data")
    val channelConfigWirelessCamera: ChannelConfigWirelessCamera?,
    @SerializedName("result")
    val result: String?
)
