/*
 * Holds the minimum and maximum degrees for one axis, plus an inverted flag, read from JSON by
 * Gson.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

data class ChannelCapabilityPanTiltDegrees(
    @SerializedName("Inverted") val inverted : Boolean,
    @SerializedName("Min") val min : Int,
    @SerializedName("Max") val max : Int
)
