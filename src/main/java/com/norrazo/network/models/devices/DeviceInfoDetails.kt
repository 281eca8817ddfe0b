package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

/**
 * A data class that represents the details of a device.
 * @property device The device details.
 * @property error The error response.
 * @property status The status.
 * @constructor Creates an instance of [DeviceInfoDetails].
 */
data class DeviceInfoDetails(
    @SerializedName(value = "Device")
    val device: DeviceInfoData?,
    @SerializedName(value = "Error")
    val error: ErrorResponse?,
    @SerializedName(value = "Status")
    val status: Boolean?,
)
