/*
 * Gson model of the 4G section, read from the "4G_Data" key of RSNetworkConfigNetBase.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSNetworkConfigNetBase4GData(
    @SerializedName("enable")
    val enable: Boolean?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("status")
    val status: String?
)
