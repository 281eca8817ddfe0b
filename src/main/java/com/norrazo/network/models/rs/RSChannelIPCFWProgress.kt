/*
 * Firmware upgrade progress for IPC channels, decoded by Gson; any field missing from the JSON
 * stays null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCFWProgress constructor(
    @SerializedName("cur_ipc") val curIpc: List<String>?,
    @SerializedName("upgrade_percent") val upgradePercent: Int?,
    @SerializedName("upgrade_result") val upgradeResult: String?,
    @SerializedName("upgrade_state") val upgradeState: String?
)
