/*
 * Gson model holding one nullable type string read from the JSON type key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ZoneEnable(
    @SerializedName("type")
    val type: String?
)
