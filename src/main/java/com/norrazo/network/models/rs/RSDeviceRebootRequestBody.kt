/*
 * Gson envelope pairing a non-null reboot payload with a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSDeviceRebootRequestBody(
    @SerializedName("data") val data: RSDeviceReboot,
    @SerializedName("version") val version: String
)
