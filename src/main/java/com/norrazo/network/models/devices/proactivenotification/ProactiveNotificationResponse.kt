/*
 * Gson model for a proactive notification reply, pairing a status flag and error details with the
 * returned prompt configuration.
 */
package com.norrazo.network.models.devices.proactivenotification

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ProactiveNotificationResponse(
    @SerializedName("Status") val status: Boolean,
    @SerializedName("Error") val error: ErrorResponse,
    @SerializedName("Config") val config: ProactiveNotificationConfig
)
