/*
 * Request body whose only field, DelaySecs, defaults to null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class ConfigRequestBody(
    @SerializedName("DelaySecs") val delaySecs: Int? = null,
)
