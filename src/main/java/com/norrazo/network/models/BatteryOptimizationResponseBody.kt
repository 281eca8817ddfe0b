/*
 * Gson model of a battery optimization reply: setting text, error and status, all nullable.
 */
package com.norrazo.network.models

import com.google.gson.annotations.SerializedName

data class BatteryOptimizationResponseBody(
    @SerializedName("BatteryOptimization") val batteryOptimization: String?,
    @SerializedName("Error") val error: ErrorResponse?,
    @SerializedName("Status") val status: Boolean?
)
