/*
 * Holds the minimum and maximum speed for one pan or tilt axis, read from JSON by Gson.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

data class ChannelCapabilityPanTiltSpeed(
    @SerializedName("Min") val min : Int,
    @SerializedName("Max") val max : Int
)
