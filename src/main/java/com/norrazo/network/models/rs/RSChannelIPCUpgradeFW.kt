/*
 * Gson model carrying the channel names found under the upgrade_chns key.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCUpgradeFW(
    @SerializedName("upgrade_chns")
    val upgradeChannels: List<String>?
)
