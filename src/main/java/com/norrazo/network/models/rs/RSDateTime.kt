/*
 * Gson model of a device date and time; date and dateFormat are mutable vars, while the other
 * fields are fixed.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSDateTime(
    @SerializedName("date") var date: String?,
    @SerializedName("date_format") var dateFormat: String?,
    @SerializedName("time_format") val timeFormat: Int,
    @SerializedName("time_zone") val timeZone: String,
    @SerializedName("time") val time: String
)
