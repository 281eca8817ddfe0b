/*
 * Mirrors Mbcol field for field; Gson fills max, min, mode and type, leaving absent keys null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Mbrow (
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("mode")
    val mode: String?,
    @SerializedName("type")
    val type: String?
)
