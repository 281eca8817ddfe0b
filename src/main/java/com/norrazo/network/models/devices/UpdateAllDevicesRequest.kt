package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * Request body sending one value under the JSON key "Siren".
 */
data class UpdateAllDevicesRequest(
    @SerializedName("Siren")
    val siren: Int? = null
)
