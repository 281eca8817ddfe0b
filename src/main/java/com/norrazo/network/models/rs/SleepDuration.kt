/*
 * Gson model of a typed min/max integer pair. A missing JSON key leaves its field null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SleepDuration(
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?,
    @SerializedName("type")
    val type: String?
)
