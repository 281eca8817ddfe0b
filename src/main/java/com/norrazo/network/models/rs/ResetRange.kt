/*
 * Gson model of a reset-range JSON object, mapping snake_case keys to camelCase properties: each
 * category key holds a ResetRangeItem, alongside a default timeout and a secondary-authentication
 * block.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key absent from the JSON leaves its property null rather than
 * failing.
 */
data class ResetRange(
    @SerializedName("ai") val ai: ResetRangeItem?,
    @SerializedName("channel") val channel: ResetRangeItem?,
    @SerializedName("default_timeout") val defaultTimeout: Int?,
    @SerializedName("device") val device: ResetRangeItem?,
    @SerializedName("event") val event: ResetRangeItem?,
    @SerializedName("except_network_param") val exceptNetworkParam: ResetRangeItem?,
    @SerializedName("network") val network: ResetRangeItem?,
    @SerializedName("record") val record: ResetRangeItem?,
    @SerializedName("secondary_authentication") val secondaryAuthentication: ResetRangeSecondaryAuthentication?,
    @SerializedName("system") val system: ResetRangeItem?,
)
