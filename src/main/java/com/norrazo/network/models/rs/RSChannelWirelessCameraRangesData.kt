/*
 * Top-level Gson model whose "channel_info" object leads to the per-channel range entries.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessCameraRangesData(
    @SerializedName("channel_info") val channelInfo: RSChannelWirelessCameraRangesChannelInfo,
)
