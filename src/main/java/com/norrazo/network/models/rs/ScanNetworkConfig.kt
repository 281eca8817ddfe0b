/*
 * Wraps the "wifi_info" list, which is null when the key is missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ScanNetworkConfig(

    @SerializedName("wifi_info") val wifiInfo: List<WifiInfo>?

)
