/*
 * Gson-serialized body carrying a channel number, a pairing action and a timeout, under JSON keys
 * that contain spaces.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class ChannelPairingRequestBody(
    @SerializedName("Channel")
    val channel: Int?,
    @SerializedName("Pair Action")
    val pairAction: String?,
    @SerializedName("Pair Timeout")
    val pairTimeout: Int?,
)
