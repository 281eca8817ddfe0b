/*
 * Gson maps the DeviceList, Error and Status JSON keys into this wake-up response, and keys that
 * are absent stay null.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

data class WakeUpResponseBody (

    @SerializedName("DeviceList") val deviceList: List<WakeUpDevice>? = null,
    @SerializedName("Error") val error: Error? = null,
    @SerializedName("Status") val status: Boolean? = null

)
