package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes Steps as a list, so Step must itself be Parcelable.
 */
@Parcelize
data class ChimeVolume(val Steps: MutableList<Step>?) : Parcelable
