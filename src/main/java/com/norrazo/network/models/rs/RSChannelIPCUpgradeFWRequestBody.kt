/*
 * Request body that wraps an RSChannelIPCUpgradeFW payload under data, next to a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCUpgradeFWRequestBody(
    @SerializedName("data")
    val data: RSChannelIPCUpgradeFW?,

    @SerializedName("version")
    val version: String?
)
