/*
 * Gson model of one channel's privacy zone settings: an enable flag, a list of zones, and copy_ch
 * and reason strings, all nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneChannel(
    @SerializedName("copy_ch") val copyCh: String?,
    @SerializedName("privacy_zone_enable") val privacyZoneEnable: Boolean?,
    @SerializedName("zone_info") val zoneInfo: List<RSChannelConfigPrivacyZoneInfo>?,
    @SerializedName("reason") val reason: String?
)
