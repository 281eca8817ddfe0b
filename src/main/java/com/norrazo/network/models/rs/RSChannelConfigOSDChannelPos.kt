/*
 * Gson model of a rectangle read from the JSON keys x, y, w and h, each a nullable Int.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSDChannelPos(
    @SerializedName("h") val h: Int?,
    @SerializedName("w") val w: Int?,
    @SerializedName("x") val x: Int?,
    @SerializedName("y") val y: Int?
)
