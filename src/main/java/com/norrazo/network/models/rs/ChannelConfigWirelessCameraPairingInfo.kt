/*
 * Holds one optional pairing test flag per channel, CH1 through CH16, as read from or written to
 * JSON by Gson.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a channel key missing from the JSON, or an argument left out
 * in code, stays null. Gson matches only the exact keys given, so a lowercase "ch1" key is not
 * read into ch1. No property is indexed by channel number, so callers pick one by name: channel 10
 * is ch10.
 */
data class ChannelConfigWirelessCameraPairingInfo(
    @SerializedName("CH1")
    val ch1: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH2")
    val ch2: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH3")
    val ch3: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH4")
    val ch4: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH5")
    val ch5: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH6")
    val ch6: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH7")
    val ch7: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH8")
    val ch8: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH9")
    val ch9: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH10")
    val ch10: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH11")
    val ch11: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH12")
    val ch12: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH13")
    val ch13: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH14")
    val ch14: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH15")
    val ch15: ChannelConfigWirelessCameraPairingTestFlag?=null,
    @SerializedName("CH16")
    val ch16: ChannelConfigWirelessCameraPairingTestFlag?=null,
)
