/*
 * Gson model read from the max_len, min_len and type keys; absent keys stay null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Username(
    @SerializedName("max_len")
    val maxLen: Int?,
    @SerializedName("min_len")
    val minLen: Int?,
    @SerializedName("type")
    val type: String?
)
