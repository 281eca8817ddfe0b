/*
 * Gson model of one channel's update progress; only the channel field uses a renamed key.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class UpdateProgressChannel(
    @SerializedName("Channel") val channel: Int,
    val status: String,
    val progress: Int,
    val version: String?,
    val result: String,
    val reason: String?
)
