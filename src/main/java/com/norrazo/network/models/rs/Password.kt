/*
 * Gson-mapped type string with min_len and max_len integers, any of which may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class Password(
    @SerializedName("max_len")
    val maxLen: Int?,
    @SerializedName("min_len")
    val minLen: Int?,
    @SerializedName("type")
    val type: String?
)
