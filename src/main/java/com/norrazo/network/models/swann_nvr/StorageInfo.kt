/*
 * Gson model of available and total storage, read from JSON keys containing spaces.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class StorageInfo(
    @SerializedName("Available Space") val availableSpace: Int,
    @SerializedName("Total Space") val totalSpace: Int
)
