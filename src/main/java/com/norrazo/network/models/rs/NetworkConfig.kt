/*
 * Gson parses nested models: port becomes a list of NetworkConfigPort, while wan and wifi become
 * single objects, and every field may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class NetworkConfig (
    @SerializedName("device_instruction")
    val deviceInstruction: String?,
    @SerializedName("port")
    val port: List<NetworkConfigPort>?,
    @SerializedName("rtsp_url")
    val rtspUrl: String?,
    @SerializedName("wan")
    val wan: NetworkConfigWan?,
    @SerializedName("wifi")
    val wifi: NetworkConfigWifi?
)
