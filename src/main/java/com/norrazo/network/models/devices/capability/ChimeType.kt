package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Steps is a MutableList, so edits reach every holder of this instance.
 */
@Parcelize
data class ChimeType(
    val Steps: MutableList<Step>?
) : Parcelable
