/*
 * Single-field Gson wrapper that maps the "zone_info" key, null when the key is missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeChannelItems(
    @SerializedName("zone_info")
    val zoneInfo: RSChannelConfigPrivacyZoneRangeZoneInfo?
)
