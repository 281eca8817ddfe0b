/*
 * Top-level Gson envelope: the motion payload under data, plus a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionBody(
	@SerializedName("data")
	val data: RSAlarmConfigMotion?,
	@SerializedName("version")
	val version: String?
)
