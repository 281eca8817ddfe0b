/*
 * Gson maps a JSON object whose keys run from "CH1" to "CH16" onto sixteen properties, each
 * holding one channel's privacy zone settings. Every property is nullable, so a channel key
 * missing from the reply leaves its property null rather than failing the parse.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys only in case, so the SerializedName strings, not the
 * Kotlin names, decide which key fills each field.
 */
data class RSChannelConfigPrivacyZoneChannelInfo(
    @SerializedName("CH1")
    val ch1: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH2")
    val ch2: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH3")
    val ch3: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH4")
    val ch4: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH5")
    val ch5: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH6")
    val ch6: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH7")
    val ch7: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH8")
    val ch8: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH9")
    val ch9: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH10")
    val ch10: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH11")
    val ch11: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH12")
    val ch12: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH13")
    val ch13: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH14")
    val ch14: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH15")
    val ch15: RSChannelConfigPrivacyZoneChannel?,
    @SerializedName("CH16")
    val ch16: RSChannelConfigPrivacyZoneChannel?
)
