/*
 * Gson maps the reply's data and result keys; either stays null when absent.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigPrivacyZoneRangeResponseBody(
    @SerializedName("data")
    val data: RSChannelConfigPrivacyZoneRange?,
    @SerializedName("result")
    val result: String?,
)
