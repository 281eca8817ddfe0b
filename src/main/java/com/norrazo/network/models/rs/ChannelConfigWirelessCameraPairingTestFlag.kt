/*
 * Gson model carrying the raw "pair_test_flag" string, which stays null when the JSON omits it.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ChannelConfigWirelessCameraPairingTestFlag(
    @SerializedName("pair_test_flag") val pairTestFlag: String?
)
