/*
 * Gson model holding nullable max and min integers with a type string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Distance(
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("type")
    val type: String?
)
