/*
 * Carries Gson-parsed zone items, min and max size and a type string; any missing key leaves its
 * field null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeZoneInfo(
    @SerializedName("items")
    val items: List<RSChannelConfigPrivacyZoneRangeZoneInfoItem>?,
    @SerializedName("max_size")
    val maxSize: Int?,
    @SerializedName("min_size")
    val minSize: Int?,
    @SerializedName("type")
    val type: String?
)
