package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * channels are fixed keys CH1 to CH16, not a list, so more than sixteen channels cannot be read. A
 * channel the device omits is null, so callers must check each one before use.
 */
data class RSChannelConfigOSDChannelInfo(
    @SerializedName("CH1") val ch1: RSChannelConfigOSDChannel?,
    @SerializedName("CH2") val ch2: RSChannelConfigOSDChannel?,
    @SerializedName("CH3") val ch3: RSChannelConfigOSDChannel?,
    @SerializedName("CH4") val ch4: RSChannelConfigOSDChannel?,
    @SerializedName("CH5") val ch5: RSChannelConfigOSDChannel?,
    @SerializedName("CH6") val ch6: RSChannelConfigOSDChannel?,
    @SerializedName("CH7") val ch7: RSChannelConfigOSDChannel?,
    @SerializedName("CH8") val ch8: RSChannelConfigOSDChannel?,
    @SerializedName("CH9") val ch9: RSChannelConfigOSDChannel?,
    @SerializedName("CH10") val ch10: RSChannelConfigOSDChannel?,
    @SerializedName("CH11") val ch11: RSChannelConfigOSDChannel?,
    @SerializedName("CH12") val ch12: RSChannelConfigOSDChannel?,
    @SerializedName("CH13") val ch13: RSChannelConfigOSDChannel?,
    @SerializedName("CH14") val ch14: RSChannelConfigOSDChannel?,
    @SerializedName("CH15") val ch15: RSChannelConfigOSDChannel?,
    @SerializedName("CH16") val ch16: RSChannelConfigOSDChannel?
)
