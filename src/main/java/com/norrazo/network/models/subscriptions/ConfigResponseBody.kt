/*
 * Config reply that Gson maps from DelaySecs, TestMode, Error and Status. Every field defaults to
 * null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ConfigResponseBody(
    @SerializedName("DelaySecs") val delaySecs: Int? = null,
    @SerializedName("TestMode") val testMode: Boolean? = null,
    @SerializedName("Error") val error: ErrorResponse? = null,
    @SerializedName("Status") val status: Boolean? = null,
)
