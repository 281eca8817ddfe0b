/*
 * Gson model of the secondary_authentication block: a type string plus min_len and max_len
 * integers.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ResetRangeSecondaryAuthentication(
    @SerializedName("max_len") val maxLen: Int?,
    @SerializedName("min_len") val minLen: Int?,
    @SerializedName("type") val type: String?,
)
