package com.norrazo.network.models.devices

/**
 * Same fields as SchedulePostRequestBody, plus the ScheduleId of the schedule being updated.
 */
data class SchedulePutRequestBody(
    val ScheduleId: Int,
    val Active: Boolean,
    val Day: Int,
    val Mode: String,
    val Time: String
)
