/*
 * Wraps a colour-config reply, with the payload under "data" and a result string; either may be
 * null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigColorResponseBody(
	@SerializedName("data") val data: RSChannelConfigColor? = null,
	@SerializedName("result") val result: String? = null
)
