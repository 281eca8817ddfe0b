/*
 * Gson model for one channel's settings; every field is nullable, so any key missing from the JSON
 * stays null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * status stays a raw string and is never parsed here.
 */
data class RSChannelConfigOSDChannel(
    @SerializedName("channel_enable") val channelEnable: Boolean?,
    @SerializedName("covert") val covert: Boolean?,
    @SerializedName("datetime") val datetime: RSChannelConfigOSDChannelDatetime?,
    @SerializedName("name") val name: RSChannelConfigOSDChannelName?,
    @SerializedName("restrict_area") val restrictArea: RSChannelConfigOSDChannelNameRestrictArea?,
    @SerializedName("status") val status: String?
)
