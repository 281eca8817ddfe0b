/*
 * Pairing response that exposes the JSON channel_info object as a nullable channelInfo property.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigWirelessCameraPairingResponse(
    @SerializedName("channel_info")
    val channelInfo: ChannelConfigWirelessCameraPairingInfoResponse?
)
