/*
 * Gson model pairing a "channel_info" object with a "channel_max" integer; either is null when its
 * key is absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRange(
    @SerializedName("channel_info")
    val channelInfo: RSChannelConfigPrivacyZoneRangeChannelInfo?,
    @SerializedName("channel_max")
    val channelMax: Int?
)
