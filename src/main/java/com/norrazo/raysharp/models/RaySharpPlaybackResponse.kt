/*
 * Gson model of a reply holding a nullable channel number and status.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RaySharpPlaybackResponse(
    @SerializedName("channel") val channel: Int?,
    @SerializedName("status") val status: String?,
)
