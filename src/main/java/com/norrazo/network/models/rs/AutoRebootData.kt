/*
 * Auto-reboot settings that Gson reads from a response's "data" field; week, time and day are
 * nullable, so they can be absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

class AutoRebootData(
    @SerializedName("auto_reboot") val autoReboot: Boolean,
    @SerializedName("period_mode") val mode: String,
    @SerializedName("week") val week: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("day") val day: Int?

)
