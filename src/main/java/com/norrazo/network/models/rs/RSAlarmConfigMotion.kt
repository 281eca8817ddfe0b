/*
 * Gson model that holds the nested channel_info object and the page_type string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotion(
	@SerializedName("channel_info")
	val channelInfo: RSAlarmConfigMotionChannelInfo?,
	@SerializedName("page_type")
	val pageType: String?
)
