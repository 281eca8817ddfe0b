/*
 * Pairs a chime's volume and type settings in one Parcelable. @Parcelize generates the parcel
 * code, so both nested types must also be Parcelable.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Chime(
    @SerializedName("ChimeVolume") val chimeVolume: ChimeVolume?,
    @SerializedName("Type") val type: ChimeType?
) : Parcelable
