/*
 * Holds an optional integer min and max range, tagged by a type string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RectData(
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("type")
    val type: String?
)
