/*
 * Gson model holding the optional channel_info object of a colour config.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigColor(
    @SerializedName("channel_info")
    val channelInfo: RSChannelConfigColorChannelInfo? = null,
)
