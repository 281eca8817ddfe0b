/*
 * Gson model of one channel's motion settings, with every field nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionChannel(
	@SerializedName("chn_index")
	val chnIndex: String?,
	@SerializedName("distance")
	val distance: Int?,
	@SerializedName("mbcol")
	val mbcol: Int?,
	@SerializedName("mbrow")
	val mbrow: Int?,
	@SerializedName("multiple_switch")
	val multipleSwitch: String?,
	@SerializedName("page")
	val page: String?,
	@SerializedName("SleepDuration")
	val sleepDuration: Int?,
	@SerializedName("region_setting")
	var regionSetting: List<Int>?
)
