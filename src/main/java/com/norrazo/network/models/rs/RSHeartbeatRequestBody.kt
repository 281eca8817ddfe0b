/*
 * Heartbeat request with no data payload; its "actionType" key is camelCase, unlike the snake_case
 * keys elsewhere.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSHeartbeatRequestBody(
    @SerializedName(value = "actionType")
    val actionType: String,
    @SerializedName(value = "version")
    val version: String,
)
