package com.norrazo.network.models.devices.capability

/**
 * Gson matches these capitalized names to JSON keys directly, so renaming a field silently breaks
 * parsing.
 */
data class ChannelCapabilityPanTiltDegrees(
    val Inverted : Boolean,
    val Min : Int,
    val Max : Int
)
