/*
 * Gson model; show is a var, so callers can change it in place.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSDChannelDatetime(
    @SerializedName("pos") val pos: RSChannelConfigOSDChannelPos?,
    @SerializedName("show") var show: Boolean?
)
