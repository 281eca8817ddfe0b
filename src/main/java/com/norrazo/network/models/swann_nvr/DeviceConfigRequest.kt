/*
 * Request body holding device settings to send, each property written under the spaced JSON key
 * named in its annotation.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/**
 * Every field is optional, and a default Gson instance leaves null ones out of the JSON.
 */
class DeviceConfigRequest(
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
    val channelSleep: Int? = null
)
