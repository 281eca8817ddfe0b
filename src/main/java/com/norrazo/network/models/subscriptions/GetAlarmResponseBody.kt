/*
 * Response body holding an Alarm, a Status and an ErrorResponse; every field is a nullable var
 * defaulting to null, which gives it a no-arg constructor.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetAlarmResponseBody(
    @SerializedName("Alarm")
    var alarm: Alarm? = null,
    @SerializedName("Error")
    var error: ErrorResponse? = null,
    @SerializedName("Status")
    var status: Boolean? = null,
)
