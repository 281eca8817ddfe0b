/*
 * Immutable Gson model of per-channel wireless settings keyed by string; withChannel returns a
 * copy with one entry added or replaced.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessConfigData(
    @SerializedName("channel_info") val channelInfo: Map<String, RSChannelWirelessConfigChannel> = mapOf()
) {

    fun withChannel(channelNumber: Int?, channel: RSChannelWirelessConfigChannel): RSChannelWirelessConfigData {
        val map = mutableMapOf<String, RSChannelWirelessConfigChannel>()
        channelInfo.forEach {
            map[it.key] = it.value
        }
        // Key is "CH" plus the number, so 3 gives "CH3" and overwrites any existing CH3 entry.
        map["CH$channelNumber"] = channel
        return copy(channelInfo = map)
    }
}
