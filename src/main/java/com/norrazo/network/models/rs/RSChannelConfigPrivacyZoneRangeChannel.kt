/*
 * Gson model for an object whose "items" key holds a zone-info wrapper, plus a "type" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeChannel(
    @SerializedName("items")
    val items: RSChannelConfigPrivacyZoneRangeChannelItems?,
    @SerializedName("type")
    val type: String?
)
