/*
 * One scanned network entry with its security, signal strength and SSID, each null if absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class WifiInfo (

    @SerializedName("security") val security : String?,
    @SerializedName("signal_strength") val signalStrength : Int?,
    @SerializedName("ssid") val ssid : String?

)
