/*
 * Gson model for a date-and-time object with snake_case JSON keys, sent under the "data" key of
 * RSPairDateTimeRequestBody.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class DateTime (
    @SerializedName("date") val date : String,
    @SerializedName("date_format") val dateFormat : String,
    @SerializedName("time_format") val timeFormat : Int,
    @SerializedName("time_zone") val timeZone : String,
    @SerializedName("time") val time : String
)
