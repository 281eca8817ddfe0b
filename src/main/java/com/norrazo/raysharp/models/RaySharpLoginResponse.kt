package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

/**
 * The recorder's login reply as the native bridge gives it (JSON); the pairing reads its MAC address.
 */
data class RaySharpLoginResponse(
    @SerializedName("mac addr") val macAddr: String? = null
)
