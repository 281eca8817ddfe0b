/*
 * Gson model of a Wi-Fi network configuration. @SerializedName binds each property to its
 * snake_case JSON key, and every property is nullable, so a missing key leaves null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SetNetworkConfigWifi(
    @SerializedName("base_enc_password")
    val baseEncPassword: RSPairingBaseEncPassword?,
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
    @SerializedName("password_empty")
    val passwordEmpty: Boolean?,
    @SerializedName("ssid")
    val ssid: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subnet_mask")
    val subnetMask: String?
)
