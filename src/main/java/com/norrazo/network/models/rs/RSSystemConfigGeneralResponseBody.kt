/*
 * Gson model wrapping a general system config "data" object and a "result" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSSystemConfigGeneralResponseBody(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("result")
    val result: String?,
)
