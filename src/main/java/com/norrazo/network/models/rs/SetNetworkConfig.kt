/*
 * Gson model: a page_type string plus a nested SetNetworkConfigWifi object under "wifi".
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SetNetworkConfig(
    @SerializedName("page_type") val pageType: String?,
    @SerializedName("wifi") val wifi: SetNetworkConfigWifi?,
)
