/*
 * Versioned request envelope that places a channel range body under the JSON data key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigRequest(
    @SerializedName("data")
    val `data`: RSChannelConfigRangeRequestBody?,
    @SerializedName("version")
    val version: String?
)
