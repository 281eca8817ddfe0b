/*
 * Holds one nullable position box, which Gson reads from the pos key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigOSDChannelNameRestrictArea(
    @SerializedName("pos") val pos: RSChannelConfigOSDChannelPos?
)
