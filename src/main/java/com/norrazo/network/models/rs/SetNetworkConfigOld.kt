/*
 * Same JSON keys as SetNetworkConfig, but "wifi" deserializes into SetNetworkConfigWifiOld
 * instead.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SetNetworkConfigOld(
    @SerializedName("page_type") val pageType: String?,
    @SerializedName("wifi") val wifi: SetNetworkConfigWifiOld?,
)
