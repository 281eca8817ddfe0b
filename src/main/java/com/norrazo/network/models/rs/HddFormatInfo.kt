/*
 * Gson model pairing a disk id (hdd_id) with its format result text.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class HddFormatInfo(
    @SerializedName("hdd_format_result")
    val hddFormatResult: String?,
    @SerializedName("hdd_id")
    val hddId: Int?
)
