/*
 * Holds one zone entry read by Gson from JSON: its rectangle, its enable state and its zone
 * number, all nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeZoneInfoItem(
	@SerializedName("rect")
	val rect: RSChannelConfigPrivacyZoneRangeZoneInfoRect?,
	@SerializedName("zone_enable")
	val zoneEnable: ZoneEnable?,
	@SerializedName("zone_no")
	val zoneNo: Int?
)
