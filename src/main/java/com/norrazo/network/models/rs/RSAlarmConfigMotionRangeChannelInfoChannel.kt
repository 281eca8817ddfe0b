/*
 * Has the same items and type shape as the channel-info model, but items deserializes into ItemsX.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionRangeChannelInfoChannel(

    @SerializedName("items")
    val items: ItemsX?,

    @SerializedName("type")
    val type: String?
)
