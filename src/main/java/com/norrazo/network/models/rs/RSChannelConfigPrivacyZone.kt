/*
 * Gson model whose only field reads the channel_info object, null if absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZone(
    @SerializedName("channel_info") val channelInfo: RSChannelConfigPrivacyZoneChannelInfo?
)
