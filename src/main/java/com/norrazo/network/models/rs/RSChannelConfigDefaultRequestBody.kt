/*
 * Request body that pairs the default channel config under "data" with a version string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigDefaultRequestBody(
	@SerializedName("data") val data: RSChannelConfigDefault?,
	@SerializedName("version") val version: String?
)
