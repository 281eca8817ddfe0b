/*
 * Holds a device's WAN settings as Gson reads them from JSON, with each property bound to the
 * exact key named in its SerializedName annotation.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null rather than
 * failing the parse.
 */
data class NetworkConfigWan(
    @SerializedName("dhcp")
    val dhcp: Boolean?,
    @SerializedName("dhcp_enable")
    val dhcpEnable: Boolean?,
    @SerializedName("dns1")
    val dns1: String?,
    @SerializedName("dns2")
    val dns2: String?,
    @SerializedName("gateway")
    val gateway: String?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("MTU")
    val mTU: Int?,
    @SerializedName("subnet_mask")
    val subnetMask: String?
)
