/*
 * Gson model for one channel, whose "items" object holds its parameters.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessCameraRangesChannel(
    @SerializedName("items") val parameters: RSChannelWirelessCameraRangesChannelParams,
)
