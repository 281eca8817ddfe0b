/*
 * Pan and tilt speed settings from JSON, where channel alone is mutable and defaults to null.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class PanTiltConfigResponseBody(
    @SerializedName("PanSpeed")
    val panSpeed: Int?,
    @SerializedName("TiltSpeed")
    val tiltSpeed: Int?,
    @SerializedName("Channel")
    var channel: Int? = null
)
