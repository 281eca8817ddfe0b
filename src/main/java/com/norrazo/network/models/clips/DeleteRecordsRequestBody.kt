/*
 * Gson-serialized body giving a start and end time as strings and the channel numbers it applies
 * to.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName

data class DeleteRecordsRequestBody(
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("Channels")
    val channels: List<Int>
)
