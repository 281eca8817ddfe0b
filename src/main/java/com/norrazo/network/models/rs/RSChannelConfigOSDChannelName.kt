/*
 * Gson model of an OSD channel name; unlike pos and text, the show flag is a var.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSDChannelName(
    @SerializedName("pos") val pos: RSChannelConfigOSDChannelPos?,
    @SerializedName("show") var show: Boolean?,
    @SerializedName("text") val text: String?
)
