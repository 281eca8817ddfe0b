/*
 * Versioned request envelope whose data key carries the wireless camera pairing payload; both
 * fields are nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigWirelessCameraPairingRequestBody(
    @SerializedName("data")
    val channelConfigWirelessCameraPairing: ChannelConfigWirelessCameraPairing?,
    @SerializedName("version")
    val version: String?
)
