/*
 * Gson model that maps the sixteen JSON keys "CH1" to "CH16" to nullable camera entries, and a key
 * absent from the JSON leaves its field null. Both helpers walk the fields in channel order, so
 * index 0 is CH1 and index 15 is CH16.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelInfo(
    @SerializedName("CH1") val ch1: RSWirelessCamera?,
    @SerializedName("CH2") val ch2: RSWirelessCamera?,
    @SerializedName("CH3") val ch3: RSWirelessCamera?,
    @SerializedName("CH4") val ch4: RSWirelessCamera?,
    @SerializedName("CH5") val ch5: RSWirelessCamera?,
    @SerializedName("CH6") val ch6: RSWirelessCamera?,
    @SerializedName("CH7") val ch7: RSWirelessCamera?,
    @SerializedName("CH8") val ch8: RSWirelessCamera?,
    @SerializedName("CH9") val ch9: RSWirelessCamera?,
    @SerializedName("CH10") val ch10: RSWirelessCamera?,
    @SerializedName("CH11") val ch11: RSWirelessCamera?,
    @SerializedName("CH12") val ch12: RSWirelessCamera?,
    @SerializedName("CH13") val ch13: RSWirelessCamera?,
    @SerializedName("CH14") val ch14: RSWirelessCamera?,
    @SerializedName("CH15") val ch15: RSWirelessCamera?,
    @SerializedName("CH16") val ch16: RSWirelessCamera?
) {
    /**
     * Null entries are kept, so the list always has 16 items, and a channel's position is its
     * number minus one.
     */
    fun toList(): List<RSWirelessCamera?> {
        return listOf(ch1, ch2, ch3, ch4, ch5, ch6, ch7, ch8, ch9, ch10, ch11, ch12, ch13, ch14, ch15, ch16)
    }

    /**
     * Null entries are passed to block as well, not skipped.
     */
    fun forEach(block: (RSWirelessCamera?) -> Unit) {
        val array = arrayOf(ch1, ch2, ch3, ch4, ch5, ch6, ch7, ch8, ch9, ch10, ch11, ch12, ch13, ch14, ch15, ch16)
        // The bound is fixed at 16, so it must equal the array length or indexing fails.
        for (i in 0 until 16) {
            block(array[i])
        }
    }
}
