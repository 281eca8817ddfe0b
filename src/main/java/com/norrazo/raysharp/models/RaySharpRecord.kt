/*
 * Gson model of one record entry; @SerializedName maps its space-separated JSON keys to camel-case
 * properties, and time is kept as an unparsed String.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RaySharpRecord(
    @SerializedName("disk event id") val diskEventId: Int,
    @SerializedName("index") val index: Long,
    @SerializedName("record id") val recordId: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("time") val time: String,
    @SerializedName("type") val type: Int
)
