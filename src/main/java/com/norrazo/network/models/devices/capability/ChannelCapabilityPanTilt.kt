/*
 * Describes which pan and tilt features a channel supports, as filled by Gson from the JSON keys
 * in each @SerializedName. The pan and tilt axes share the same speed and degree range types.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON stays null and callers must check
 * before use.
 */
data class ChannelCapabilityPanTilt(
    @SerializedName("Capable")
    val capable : Boolean?,
    @SerializedName("ScanArea")
    val scanArea : Boolean?,
    @SerializedName("PrivacyMode")
    val privacyMode : Boolean?,
    @SerializedName("ResetPosition")
    val resetPosition : Boolean?,
    @SerializedName("MotionTracking")
    val motionTracking : Boolean?,
    @SerializedName("PanSpeed")
    val panSpeed : ChannelCapabilityPanTiltSpeed?,
    @SerializedName("PanDegrees")
    val panDegrees : ChannelCapabilityPanTiltDegrees?,
    @SerializedName("TiltSpeed")
    val tiltSpeed : ChannelCapabilityPanTiltSpeed?,
    @SerializedName("TiltDegrees")
    val tiltDegrees : ChannelCapabilityPanTiltDegrees?
)
