/*
 * Holds the "wifi_info" array; the list and its entries may each be null.
 */
package com.norrazo.network.mokdels.rs

import com.google.gson.annotations.SerializedName

data class ScanNetworkConfig(
    @SerializedName("wifi_info")
    val wifiInfo: List<WifiInfo?>?
)
