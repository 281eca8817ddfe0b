/*
 * One scanned network: JSON keys map to camelCase fields, and any missing key is read as null.
 */
package com.norrazo.network.mokdels.rs

import com.google.gson.annotations.SerializedName

data class WifiInfo(
    @SerializedName("security")
    val security: String?,
    @SerializedName("signal_strength")
    val signalStrength: Int?,
    @SerializedName("ssid")
    val ssid: String?
)
