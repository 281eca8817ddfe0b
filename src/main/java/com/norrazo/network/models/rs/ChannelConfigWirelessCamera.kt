/*
 * Holds a wireless camera's optional channel info from the "channel_info" key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ChannelConfigWirelessCamera(
    @SerializedName("channel_info") val channelInfo: RSChannelInfo?
)
