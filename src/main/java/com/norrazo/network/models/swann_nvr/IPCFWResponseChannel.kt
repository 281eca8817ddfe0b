/*
 * Per-channel firmware update answer that echoes channel, version and model with a result string;
 * reason is the only nullable field.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class IPCFWResponseChannel(
    @SerializedName("Channel") val channelNumber: Int,
    @SerializedName("Version") val versionNumber: String,
    @SerializedName("Model") val model: String,
    @SerializedName("result") val result: String,
    @SerializedName("reason") val reason: String?
)
