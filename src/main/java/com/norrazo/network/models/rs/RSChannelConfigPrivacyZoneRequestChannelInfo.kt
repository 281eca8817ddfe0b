/*
 * Holds up to sixteen optional per-channel entries of type
 * RSChannelConfigPrivacyZoneRequestChannel, which Gson maps to and from the JSON object keys CH1
 * through CH16.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and defaults to null, so a caller can build an instance with no
 * arguments and set only the channels it needs. With Gson's default settings, null channels are
 * left out of the serialized JSON rather than written as null. Each property is bound to one fixed
 * key, so the object holds at most sixteen channels.
 */
data class RSChannelConfigPrivacyZoneRequestChannelInfo(
    @SerializedName("CH1")
    var ch1: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH2")
    var ch2: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH3")
    var ch3: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH4")
    var ch4: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH5")
    var ch5: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH6")
    var ch6: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH7")
    var ch7: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH8")
    var ch8: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH9")
    var ch9: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH10")
    var ch10: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH11")
    var ch11: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH12")
    var ch12: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH13")
    var ch13: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH14")
    var ch14: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH15")
    var ch15: RSChannelConfigPrivacyZoneRequestChannel? = null,
    @SerializedName("CH16")
    var ch16: RSChannelConfigPrivacyZoneRequestChannel? = null,
)
