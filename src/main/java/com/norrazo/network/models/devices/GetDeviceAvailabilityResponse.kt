/*
 * Gson maps Status, IsAvailable and Error into mutable nullable fields; unlike the OTA responses
 * here, IsAvailable is read as a string.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetDeviceAvailabilityResponse(
    @SerializedName("Status")
    var status: Boolean?,
    @SerializedName("IsAvailable")
    var isAvailable: String?,
    @SerializedName("Error")
    var error: ErrorResponse?
)
