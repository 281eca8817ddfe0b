/*
 * Gson model for disk settings, holding a DiskInfo list, format type, overwrite string and a
 * format-support flag, all nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class DiskConfiguration(
    @SerializedName("disk_info")
    val diskInfo: List<DiskInfo>?,
    @SerializedName("hdd_format_type")
    val hddFormatType: String?,
    @SerializedName("over_write")
    val overWrite: String?,
    @SerializedName("support_format")
    val supportFormat: Boolean?
)
