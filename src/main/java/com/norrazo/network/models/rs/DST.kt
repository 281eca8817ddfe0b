/*
 * Holds daylight-saving settings parsed by Gson, with each property bound to its snake_case JSON
 * key through @SerializedName so the Kotlin names can differ from the wire names.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Start and end points are all strings, given both as a date and as month, week, weekday and hour;
 * only time_offset is numeric, and no property is nullable.
 */
data class DST(
    @SerializedName("dst_enable")
    val dstEnable: Boolean,
    @SerializedName("dst_mode")
    val dstMode: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("end_hour")
    val endHour: String,
    @SerializedName("end_month")
    val endMonth: String,
    @SerializedName("end_week")
    val endWeek: String,
    @SerializedName("end_weekday")
    val endWeekday: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("start_hour")
    val startHour: String,
    @SerializedName("start_month")
    val startMonth: String,
    @SerializedName("start_week")
    val startWeek: String,
    @SerializedName("start_weekday")
    val startWeekday: String,
    @SerializedName("support_crossyear")
    val supportCrossyear: Boolean,
    @SerializedName("time_offset")
    val timeOffset: Int
)
