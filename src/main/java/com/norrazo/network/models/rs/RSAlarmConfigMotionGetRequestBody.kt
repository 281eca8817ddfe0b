/*
 * A Gson request that nests an RSAlarmConfigMotionGet under the key data, next to a nullable
 * version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionGetRequestBody(
  @SerializedName("data")
  val data: RSAlarmConfigMotionGet?,
  @SerializedName("version")
  val version: String?
)
