/*
 * Gson model pairing a numeric error code with a text reason, both nullable.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("Code") val code: Int?,
    @SerializedName("Reason") val reason: String?
)
