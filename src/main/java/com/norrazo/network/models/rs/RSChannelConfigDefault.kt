/*
 * Carries a nullable list of channel strings under the JSON key "channel".
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigDefault (
	@SerializedName("channel")
	val channel: List<String>?
)
