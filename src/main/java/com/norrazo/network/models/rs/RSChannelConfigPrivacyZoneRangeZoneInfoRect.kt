/*
 * Pairs a zone's rectangle edge values with a type string, and either field may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeZoneInfoRect(
	@SerializedName("items")
	val items: RSChannelConfigPrivacyZoneRangeZoneInfoRectItems?,
	@SerializedName("type")
	val type: String?
)
