/*
 * Response carrying a result string and, under data, an RSAlarmConfigMotionRange payload, both
 * nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigSleepDurationResponseBody(
    @SerializedName("result")
    val result: String?,
    @SerializedName("data")
    val data: RSAlarmConfigMotionRange?
)
