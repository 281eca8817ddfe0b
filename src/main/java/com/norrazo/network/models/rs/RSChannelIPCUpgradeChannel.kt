/*
 * Per-channel upgrade flags and result, each nullable so that JSON keys the reply leaves out
 * become null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelIPCUpgradeChannel constructor(
    @SerializedName("ftp_ipc_new_ver") val ftpIpcNewVer: Boolean?,
    @SerializedName("sup_ftp_auto_upgrade") val supFtpAutoUpgrade: Boolean?,
    @SerializedName("upgrade_result") val upgradeResult: String?
)
