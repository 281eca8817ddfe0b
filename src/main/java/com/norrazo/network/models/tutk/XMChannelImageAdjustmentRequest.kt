/*
 * Gson request body that sends color settings for one channel under the keys Channel and Color.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class XMChannelImageAdjustmentRequest(
    @SerializedName("Channel")
    val channel: Int?,
    @SerializedName("Color")
    val channelColorConfig: ChannelColorConfig
)
