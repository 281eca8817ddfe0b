/*
 * Gson model of one privacy zone: its number, an enable flag and its rectangle, all nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneInfo(
    @SerializedName("rect")
    val rect: RSChannelConfigPrivacyZoneRect?,
    @SerializedName("zone_enable")
    val zoneEnable: Boolean?,
    @SerializedName("zone_no")
    val zoneNo: Int?
)
