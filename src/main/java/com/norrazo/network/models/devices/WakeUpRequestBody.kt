package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * Request body listing the device ids to wake, under the JSON key "ids".
 */
data class WakeUpRequestBody (
    @SerializedName("ids")
    val ids: List<String>? = null
)
