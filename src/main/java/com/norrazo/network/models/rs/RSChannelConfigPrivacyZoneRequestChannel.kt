/*
 * Holds a privacy zone on/off flag plus a list of zone infos, where the list and each element in
 * it may be null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRequestChannel(
	@SerializedName("privacy_zone_enable")
	val privacyZoneEnable: Boolean?,
	@SerializedName("zone_info")
	val zoneInfo: List<RSChannelConfigPrivacyZoneRequestZoneInfo?>?
)
