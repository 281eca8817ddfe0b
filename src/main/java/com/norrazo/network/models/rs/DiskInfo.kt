/*
 * Gson model of one disk entry in a JSON response. Each snake_case JSON key is mapped to a
 * camelCase property through @SerializedName.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null. diskType is filled from
 * the key col_no.
 */
data class DiskInfo(
    @SerializedName("delete_enable")
    val deleteEnable: Boolean?,
    @SerializedName("device_type")
    val deviceType: String?,
    @SerializedName("display_id")
    val displayId: Int?,
    @SerializedName("firmware")
    val firmware: String?,
    @SerializedName("format_enable")
    val formatEnable: Boolean?,
    @SerializedName("free_size")
    val freeSize: Int?,
    @SerializedName("free_time")
    val freeTime: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("serial_no")
    val serialNo: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("total_size")
    val totalSize: Int?,
    @SerializedName("total_time")
    val totalTime: Int?,
    @SerializedName("col_no")
    val diskType: String?
)
