/*
 * Gson model of the network-configuration payload, grouping the nested WAN, Wi-Fi, 4G and
 * port-list sections under their JSON keys.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON stays null.
 */
data class RSNetworkConfigNetBase(
    @SerializedName("device_instruction")
    val deviceInstruction: String?,
    @SerializedName("4G_Data")
    val gData: RSNetworkConfigNetBase4GData?,
    @SerializedName("port")
    val port: List<RSNetworkConfigNetBasePort>?,
    @SerializedName("rtsp_url")
    val rtspUrl: String?,
    @SerializedName("wan")
    val wan: RSNetworkConfigNetBaseWan?,
    @SerializedName("wifi")
    val wifi: RSNetworkConfigNetBaseWifi?
)
