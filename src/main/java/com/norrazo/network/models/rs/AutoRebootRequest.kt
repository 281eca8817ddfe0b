/*
 * Auto-reboot settings that AutoRebootRequestBody wraps for sending, with the same JSON keys and
 * nullable fields as AutoRebootData.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

class AutoRebootRequest(
    @SerializedName("auto_reboot") val autoReboot: Boolean,
    @SerializedName("period_mode") val mode: String,
    @SerializedName("week") val week: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("day") val day: Int?
)
