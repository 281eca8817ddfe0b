package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sensitivity is null when the device does not report it.
 */
@Parcelize
data class PirDetection(
    val Sensitivity: Sensitivity?
) : Parcelable
