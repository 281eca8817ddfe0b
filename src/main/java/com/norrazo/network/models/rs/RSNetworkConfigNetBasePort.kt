/*
 * Gson model of one entry in the "port" list, where each field is nullable and may be absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSNetworkConfigNetBasePort(
    @SerializedName("internal_port")
    val internalPort: Int?,
    @SerializedName("protocol")
    val protocol: String?,
    @SerializedName("service")
    val service: String?
)
