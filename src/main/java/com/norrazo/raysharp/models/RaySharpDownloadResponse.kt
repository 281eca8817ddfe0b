/*
 * Gson model of a reply holding nullable percent and status values.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RaySharpDownloadResponse(
    @SerializedName("percent") val percent: Int?,
    @SerializedName("status") val status: String?,
)
