/*
 * One entry of NetworkConfig.port: Gson maps internal_port to an Int, and protocol and service to
 * strings.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class NetworkConfigPort (
    @SerializedName("internal_port")
    val internalPort: Int?,
    @SerializedName("protocol")
    val protocol: String?,
    @SerializedName("service")
    val service: String?
)
