/*
 * Gson reads data into an RSChannelIPCUpgrade and result into a raw string; either may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCUpgradeResponseBody(
    @SerializedName("data")
    val data: RSChannelIPCUpgrade?,

    @SerializedName("result")
    val result: String?
)
