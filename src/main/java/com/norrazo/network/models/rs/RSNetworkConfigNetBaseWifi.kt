/*
 * Gson model of the Wi-Fi section, read from the "wifi" key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * The model carries a "password_empty" flag but no password field of its own.
 */
data class RSNetworkConfigNetBaseWifi(
    @SerializedName("enable")
    val enable: Boolean?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("password_empty")
    val passwordEmpty: Boolean?,
    @SerializedName("ssid")
    val ssid: String?,
    @SerializedName("status")
    val status: String?
)
