/*
 * Response envelope with the auto-reboot settings under "data" and an optional "result" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class AutoRebootResponseBody(
    @SerializedName("data") val autoRebootData: AutoRebootData,
    @SerializedName("result") val result: String?
)
