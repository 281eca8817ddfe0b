/*
 * Upgrade payload that carries channel info under the JSON key channel_info.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCUpgrade constructor(
    @SerializedName("channel_info") val channelInfo: RSChannelIPCUpgradeChannelInfo?
)
