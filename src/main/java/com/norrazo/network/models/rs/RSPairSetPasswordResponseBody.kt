/*
 * Response body that reads only a nullable "result" string; Gson ignores any other JSON keys.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairSetPasswordResponseBody(
    @SerializedName("result")
    val result: String?
)
