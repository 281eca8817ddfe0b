package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * Same fields as SchedulePostRequestBody, plus the scheduleId of the schedule being updated.
 */
data class SchedulePutRequestBody(
    @SerializedName("ScheduleId") val scheduleId: Int,
    @SerializedName("Active") val active: Boolean,
    @SerializedName("Day") val day: Int,
    @SerializedName("Mode") val mode: String,
    @SerializedName("Time") val time: String
)
