/*
 * Gson model of one channel's update state; only the Channel key is renamed, the other fields
 * match their JSON names.
 */
package com.norrazo.network.models.ls

import com.google.gson.annotations.SerializedName

data class UpdateProgressChannel(

    @SerializedName("Channel")
    val channel: Int,
    val status: String,
    val progress: Int,
    val version: String?,
    val result: String,
    val reason: String?

)
