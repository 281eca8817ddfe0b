/*
 * One channel's entry in a firmware update request, giving the channel number, target version,
 * model and firmware package URL.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class IPCFWRequestChannel(
    @SerializedName("Channel") val channelNumber: Int,
    @SerializedName("Version") val versionNumber: String,
    @SerializedName("Model") val model: String,
    @SerializedName("firmwarePackageUrl") val firmwarePackageUrl: String
)
