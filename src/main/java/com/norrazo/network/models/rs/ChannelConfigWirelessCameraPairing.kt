/*
 * Reads the "channel_info" key into ChannelConfigWirelessCameraPairingInfo instead of
 * RSChannelInfo, and is null when the key is absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ChannelConfigWirelessCameraPairing(
    @SerializedName("channel_info")
    val channelInfo:ChannelConfigWirelessCameraPairingInfo?
)
