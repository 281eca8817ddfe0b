/*
 * Gson model that maps each key of the "items" object to one channel's range entry.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessCameraRangesChannelInfo(
    @SerializedName("items") val channels: Map<String, RSChannelWirelessCameraRangesChannel>,
)
