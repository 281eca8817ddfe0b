/*
 * Holds colour settings for sixteen channels, which appear in JSON under the keys CH1 through
 * CH16. Gson maps each key onto the property with the matching number.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so if a CHn key is missing from the JSON, that
 * channel stays null. Keys past CH16 are not mapped, so another channel would need its own
 * property here.
 */
data class RSChannelConfigColorChannelInfo(
    @SerializedName("CH1")
    var ch1: RSChannelConfigColorChannel? = null,

    @SerializedName("CH2")
    var ch2: RSChannelConfigColorChannel? = null,

    @SerializedName("CH3")
    var ch3: RSChannelConfigColorChannel? = null,

    @SerializedName("CH4")
    var ch4: RSChannelConfigColorChannel? = null,

    @SerializedName("CH5")
    var ch5: RSChannelConfigColorChannel? = null,

    @SerializedName("CH6")
    var ch6: RSChannelConfigColorChannel? = null,

    @SerializedName("CH7")
    var ch7: RSChannelConfigColorChannel? = null,

    @SerializedName("CH8")
    var ch8: RSChannelConfigColorChannel? = null,

    @SerializedName("CH9")
    var ch9: RSChannelConfigColorChannel? = null,

    @SerializedName("CH10")
    var ch10: RSChannelConfigColorChannel? = null,

    @SerializedName("CH11")
    var ch11: RSChannelConfigColorChannel? = null,

    @SerializedName("CH12")
    var ch12: RSChannelConfigColorChannel? = null,

    @SerializedName("CH13")
    var ch13: RSChannelConfigColorChannel? = null,

    @SerializedName("CH14")
    var ch14: RSChannelConfigColorChannel? = null,

    @SerializedName("CH15")
    var ch15: RSChannelConfigColorChannel? = null,

    @SerializedName("CH16")
    var ch16: RSChannelConfigColorChannel? = null,
)
