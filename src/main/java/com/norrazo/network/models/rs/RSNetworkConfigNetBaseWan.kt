/*
 * Gson model of the WAN section, which holds the address fields as strings and the MTU as an
 * integer.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * "dhcp" and "dhcp_enable" are read as two independent nullable flags.
 */
data class RSNetworkConfigNetBaseWan(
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
    val mtu: Int?,
    @SerializedName("subnet_mask")
    val subnetMask: String?
)
