/*
 * Holds a plain integer rectangle of height, left, top and width, and each field may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRect(
	@SerializedName("height")
	val height: Int?,
	@SerializedName("left")
	val left: Int?,
	@SerializedName("top")
	val top: Int?,
	@SerializedName("width")
	val width: Int?
)
