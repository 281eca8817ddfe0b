/*
 * Response envelope with a result string and a reset range under "data", both null when absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSMaintenanceResetRangeResponseBody (
    @SerializedName(value = "data")
    val data: ResetRange?,
    @SerializedName(value = "result")
    val result: String?,
)
