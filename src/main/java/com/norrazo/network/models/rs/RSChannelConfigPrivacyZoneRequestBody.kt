/*
 * Outermost request envelope that holds the payload under data plus a version string, both
 * nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRequestBody(
	@SerializedName("data")
	val data: RSChannelConfigPrivacyZoneRequest?,
	@SerializedName("version")
	val version: String?
)
