/*
 * Reply holding only a result string, which is null if the key is missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSGeneralResponseBody(
    @SerializedName(value = "result")
    val result: String?,
)
