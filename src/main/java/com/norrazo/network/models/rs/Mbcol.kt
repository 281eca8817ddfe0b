/*
 * Gson maps the JSON keys max, min, mode and type onto these nullable fields, leaving absent keys
 * null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Mbcol (
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("mode")
    val mode: String?,
    @SerializedName("type")
    val type: String?
)
