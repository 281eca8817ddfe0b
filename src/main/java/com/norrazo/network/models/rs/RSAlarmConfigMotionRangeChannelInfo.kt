/*
 * Parsed form of the channel_info object: a type string plus items that Gson parses into
 * RSAlarmConfigMotionRangeChannelInfoItems.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionRangeChannelInfo(

    @SerializedName("items")
    val items: RSAlarmConfigMotionRangeChannelInfoItems?,

    @SerializedName("type")
    val type: String?
)
