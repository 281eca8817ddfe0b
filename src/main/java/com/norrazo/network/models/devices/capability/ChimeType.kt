package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * steps is a MutableList, so edits reach every holder of this instance.
 */
@Parcelize
data class ChimeType(
    @SerializedName("Steps") val steps: MutableList<Step>?
) : Parcelable
