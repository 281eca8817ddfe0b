/*
 * Gson request envelope pairing channel wireless config data with a version string, both nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelWirelessConfigRequestBody(
    @SerializedName("data") val `data`: RSChannelWirelessConfigData?,
    @SerializedName("version") val version: String?
)
