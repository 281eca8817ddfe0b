/*
 * Gson model holding the single "type" string that each ResetRange category uses.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ResetRangeItem(
    @SerializedName("type") val type: String?
)
