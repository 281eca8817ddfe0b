/*
 * Pairs a reply's result string with its motion range payload; either may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionRangeResponseBody(
  @field:SerializedName("result") val result: String?,
  @field:SerializedName("data") val data: RSAlarmConfigMotionRange?
)
