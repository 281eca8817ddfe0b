/*
 * Same "items"/"type" JSON shape as RSChannelConfigPrivacyZoneRangeChannel, but items map to
 * RSChannelConfigPrivacyZoneRangeItems instead.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeChannelInfo(
    @SerializedName("items")
    val items: RSChannelConfigPrivacyZoneRangeItems?,
    @SerializedName("type")
    val type: String?
)
