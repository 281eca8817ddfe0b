/*
 * Gson maps a JSON object whose keys are CH1 through CH16 onto sixteen nullable properties, one
 * per channel, each holding an RSChannelIPCUpgradeChannel. A key missing from the JSON leaves its
 * property null, so readers must null-check each channel.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * The channel count is fixed at sixteen, and Gson ignores unknown keys, so a CH17 entry would be
 * silently dropped. Code that walks all channels has to name each property, because there is no
 * list or index access.
 */
data class RSChannelIPCUpgradeChannelInfo(
    @SerializedName("CH1")
    val ch1: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH2")
    val ch2: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH3")
    val ch3: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH4")
    val ch4: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH5")
    val ch5: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH6")
    val ch6: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH7")
    val ch7: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH8")
    val ch8: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH9")
    val ch9: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH10")
    val ch10: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH11")
    val ch11: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH12")
    val ch12: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH13")
    val ch13: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH14")
    val ch14: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH15")
    val ch15: RSChannelIPCUpgradeChannel?,

    @SerializedName("CH16")
    val ch16: RSChannelIPCUpgradeChannel?
)
