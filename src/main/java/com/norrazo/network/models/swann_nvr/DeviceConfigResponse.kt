/*
 * Response body for the device settings call; it repeats the setting keys used by
 * DeviceConfigRequest and adds a result string with an optional reason.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets value equality and copy over all nine fields.
 */
data class DeviceConfigResponse(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Timezone")
    val timeZone: String? = null,
    @SerializedName("Country Code")
    val countryCode: String? = null,
    @SerializedName("WiFi SSID")
    val ssid: String? = null,
    @SerializedName("WiFi Credentials")
    val password: String? = null,
    @SerializedName("Date Format")
    val dateFormat: String? = null,
    @SerializedName("Channel Sleep")
    val channelSleep: Int? = null,
    val result: String,
    val reason: String? = null
)
