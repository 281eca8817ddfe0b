/*
 * Gson model for region limits, whose untyped items become maps, lists, strings, booleans or
 * doubles.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RegionSetting(
    @SerializedName("items")
    val items: List<Any?>?,
    @SerializedName("max_size")
    val maxSize: Int?,
    @SerializedName("min_size")
    val minSize: Int?,
    @SerializedName("type")
    val type: String?
)
