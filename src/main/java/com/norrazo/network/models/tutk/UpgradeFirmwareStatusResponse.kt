/*
 * Firmware upgrade progress, mapping the capitalized State and Percent JSON keys to nullable Ints.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class UpgradeFirmwareStatusResponse(
    @SerializedName("State") val state: Int?,
    @SerializedName("Percent") val percent: Int?
)
