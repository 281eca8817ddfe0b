/*
 * Gson model for a storage report whose JSON keys contain spaces.
 */
package com.norrazo.network.models.ls

import com.google.gson.annotations.SerializedName

data class StorageInfo(
    @SerializedName("Available Space")
    val availableSpace: Int,
    @SerializedName("Total Space")
    val totalSpace: Int
)
