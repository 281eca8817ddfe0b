/*
 * Payload nested under the body's data key, carrying one nullable channel_info object.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRequest(
	@SerializedName("channel_info")
	val channelInfo: RSChannelConfigPrivacyZoneRequestChannelInfo?
)
