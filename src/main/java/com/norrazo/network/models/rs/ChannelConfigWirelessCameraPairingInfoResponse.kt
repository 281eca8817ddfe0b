package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Gson model with one field per channel key "CH1" to "CH16"; a channel absent from the JSON stays
 * null, so callers must null-check each one. channels beyond sixteen are ignored because no field
 * maps them. Gson fills fields reflectively, so the null defaults matter only for Kotlin
 * construction, not for parsing.
 */
data class ChannelConfigWirelessCameraPairingInfoResponse(
    @SerializedName("CH1") val ch1: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH2") val ch2: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH3") val ch3: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH4") val ch4: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH5") val ch5: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH6") val ch6: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH7") val ch7: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH8") val ch8: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH9") val ch9: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH10") val ch10: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH11") val ch11: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH12") val ch12: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH13") val ch13: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH14") val ch14: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH15") val ch15: ChannelConfigWirelessCameraPairingTestResponse? = null,
    @SerializedName("CH16") val ch16: ChannelConfigWirelessCameraPairingTestResponse? = null,
)
