/*
 * Holds the per-channel entries of a privacy zone range reply in one object, with Gson mapping
 * each JSON key CH1 through CH16 to its own nullable property of the same channel type.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Channels are fixed fields rather than a map, so Gson skips any key beyond CH16 by default and
 * leaves an absent channel null; callers must null-check each channel on its own.
 */
data class RSChannelConfigPrivacyZoneRangeItems(
    @SerializedName("CH1")
    val ch1: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH2")
    val ch2: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH3")
    val ch3: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH4")
    val ch4: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH5")
    val ch5: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH6")
    val ch6: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH7")
    val ch7: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH8")
    val ch8: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH9")
    val ch9: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH10")
    val ch10: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH11")
    val ch11: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH12")
    val ch12: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH13")
    val ch13: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH14")
    val ch14: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH15")
    val ch15: RSChannelConfigPrivacyZoneRangeChannel?,
    @SerializedName("CH16")
    val ch16: RSChannelConfigPrivacyZoneRangeChannel?,
)
