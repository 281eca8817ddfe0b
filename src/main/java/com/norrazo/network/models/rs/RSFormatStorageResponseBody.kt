/*
 * Response envelope pairing a result string with format progress under "data", both nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSFormatStorageResponseBody(
    @SerializedName(value = "data")
    val formatStorage: RSFormatStorage?,
    @SerializedName(value = "result")
    val result: String?,
)
