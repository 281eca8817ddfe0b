/*
 * Gson model of date-time response fields; every field is nullable with a null default, so absent
 * JSON keys leave it null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSDateTimeResponseData(
    @SerializedName("date") val date: String? = null,
    @SerializedName("date_format") val dateFormat: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("time_format") val timeFormat: Int? = null,
    @SerializedName("time_zone") val timeZone: String? = null
)
