/*
 * Per-channel entry of the CH1 to CH16 response; "pair_state" stays null when the key is missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ChannelConfigWirelessCameraPairingTestResponse(
    @SerializedName("pair_state") val pairState: String?
)
