/*
 * Gson model of a Wi-Fi scan reply; the ssidlist key maps to ssidList.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class ScanWifiResult(
    @SerializedName("ssidlist") val ssidList: List<String>,
    val result: String,
    val reason: String?
)
