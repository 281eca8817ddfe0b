/*
 * Holds one nullable sensitivity setting that Gson reads from the "Sensitivity" key, and is
 * parcelable through @Parcelize.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PirDetection(
    @SerializedName("Sensitivity") val sensitivity: Sensitivity?
) : Parcelable
