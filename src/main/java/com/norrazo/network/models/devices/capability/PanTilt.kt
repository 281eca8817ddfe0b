package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable, so a capability the device does not report stays null rather than
 * false; callers must treat null as "not reported". Property names match the serialized keys as
 * written, so renaming one changes the expected key.
 */
@Parcelize
data class PanTilt (
    val Capable: Boolean?,

    val MotionTracking: Boolean?,

    val PanDegrees: PanDegrees?,

    val PanSpeed: PanSpeed?,

    val PrivacyMode: Boolean?,

    val ResetPosition: Boolean?,

    val ScanArea: Boolean?,

    val TiltDegrees: TiltDegrees?,

    val TiltSpeed: TiltSpeed?,

    val VideoLayout: VideoLayout?,

    val Zoom: Boolean?
) : Parcelable
