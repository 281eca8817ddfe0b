package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Format progress as read from JSON: per-drive info, a percent and a state, each null when its key
 * is absent.
 */
data class RSFormatStorage(
    @SerializedName(value = "hdd_format_info")
    val hddFormatInfo: List<HddFormatInfo>?,
    @SerializedName(value = "hdd_format_percent")
    val hddFormatPercent: Int?,
    @SerializedName(value = "hdd_format_state")
    val hddFormatState: String?,
)
