/*
 * Wraps a maintenance reset under the JSON key "data", alongside a nullable version string.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RSMaintenanceResetRequestBody(
    @SerializedName("data") val data: RSMaintenanceReset?,
    @SerializedName("version") val version: String?
)
