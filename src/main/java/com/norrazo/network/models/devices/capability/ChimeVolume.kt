package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes Steps as a list, so Step must itself be Parcelable.
 */
@Parcelize
data class ChimeVolume(@SerializedName("Steps") val steps: MutableList<Step>?) : Parcelable
