/*
 * Gson-mapped privacy zone entry holding a zone number, an enable flag and a rectangle, each
 * nullable.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRequestZoneInfo(
    @SerializedName("rect")
    val rect: RSChannelConfigPrivacyZoneRequestZoneInfoRect?,
    @SerializedName("zone_enable")
    val zoneEnable: Boolean?,
    @SerializedName("zone_no")
    val zoneNo: Int?
)
