package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes steps as a list, so Step must itself be Parcelable.
 */
@Parcelize
data class ChimeVolume(val steps: MutableList<Step>?) : Parcelable
