/*
 * Gson fills this from the keys Status, DeviceEndRegistered, DeviceIcon and Error; all four
 * properties are declared with non-null types.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class PostDeviceAssociationResponse (
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("DeviceEndRegistered")
    val deviceEndRegistered: Boolean,
    @SerializedName("DeviceIcon")
    val deviceIcon: String,
    @SerializedName("Error")
    val error: ErrorResponse
)
