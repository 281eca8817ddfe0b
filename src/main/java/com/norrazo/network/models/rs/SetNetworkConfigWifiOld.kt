/*
 * Has the same JSON shape as SetNetworkConfigWifi, except that the password is a plain string
 * under "password" instead of the base_enc_password object. Every field is nullable, so missing
 * keys read as null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SetNetworkConfigWifiOld(
    @SerializedName("dns1")
    val dns1: String?,
    @SerializedName("dns2")
    val dns2: String?,
    @SerializedName("enable")
    val enable: Boolean?,
    @SerializedName("gateway")
    val gateway: String?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("password_empty")
    val passwordEmpty: Boolean?,
    @SerializedName("ssid")
    val ssid: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subnet_mask")
    val subnetMask: String?
)
