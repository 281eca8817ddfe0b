/*
 * Describes a device's pan-and-tilt capability as Gson reads it from JSON, binding each property
 * to the capitalized key in its SerializedName. @Parcelize generates the Parcel write and read
 * code.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so a key the device omits yields null rather than false or a
 * default, and callers must handle both.
 */
@Parcelize
data class PanTilt (
    @SerializedName("Capable") val capable: Boolean?,

    @SerializedName("MotionTracking") val motionTracking: Boolean?,

    @SerializedName("PanDegrees") val panDegrees: PanDegrees?,

    @SerializedName("PanSpeed") val panSpeed: PanSpeed?,

    @SerializedName("PrivacyMode") val privacyMode: Boolean?,

    @SerializedName("ResetPosition") val resetPosition: Boolean?,

    @SerializedName("ScanArea") val scanArea: Boolean?,

    @SerializedName("TiltDegrees") val tiltDegrees: TiltDegrees?,

    @SerializedName("TiltSpeed") val tiltSpeed: TiltSpeed?,

    @SerializedName("VideoLayout") val videoLayout: VideoLayout?,

    @SerializedName("Zoom") val zoom: Boolean?
) : Parcelable
