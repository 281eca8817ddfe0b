/*
 * Gson model of the privacy zone GET reply: optional data payload plus result string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneGetResponseBody(
    @SerializedName("data")
    val data: RSChannelConfigPrivacyZone?,
    @SerializedName("result")
    val result: String?
)
