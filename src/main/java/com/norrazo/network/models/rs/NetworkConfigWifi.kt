/*
 * Carries a device's Wi-Fi network settings as Gson maps them from JSON, using the key named in
 * each SerializedName annotation.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Only a flag saying whether the password is empty is kept, never password text, and any field may
 * be null when its key is absent.
 */
data class NetworkConfigWifi(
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
