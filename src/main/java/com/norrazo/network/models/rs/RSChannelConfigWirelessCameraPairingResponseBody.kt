/*
 * Gson model for the reply to a wireless camera pairing request, with a result string and a
 * payload under data.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigWirelessCameraPairingResponseBody constructor(
    @SerializedName("data") val channelConfigWirelessCameraPairingResponse: RSChannelConfigWirelessCameraPairingResponse?,
    @SerializedName("result") val result: String?,
)
