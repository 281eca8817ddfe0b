package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * Wake-up reply for a device: id, result and status, each null when its JSON key is absent.
 */
data class WakeUpDevice (
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("Result")
    val result: String? = null,
    @SerializedName("Status")
    val status: String? = null
)
