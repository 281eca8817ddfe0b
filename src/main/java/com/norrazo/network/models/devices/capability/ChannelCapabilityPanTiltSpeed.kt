package com.norrazo.network.models.devices.capability

/**
 * No SerializedName here, so the property names must stay exactly equal to the JSON keys.
 */
data class ChannelCapabilityPanTiltSpeed(
    val Min : Int,
    val Max : Int
)
