/*
 * Groups height, left, top and width as RectData values, each read from the JSON key of the same
 * name.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeZoneInfoRectItems(
	@SerializedName("height")
	val height: RectData?,
	@SerializedName("left")
	val left: RectData?,
	@SerializedName("top")
	val top: RectData?,
	@SerializedName("width")
	val width: RectData?
)
