/*
 * Parcelable Gson model holding a preset list, an error and a status flag, all nullable, so absent
 * JSON keys leave nulls. Parcelize generates the parcel code from the constructor properties.
 */
package com.norrazo.network.models.devices.preset

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class PresetSettings(
    @SerializedName("PresetList")
    val presetList: List<Preset>?,

    @SerializedName("Error")
    val error: ErrorResponse?,

    @SerializedName("Status")
    val status: Boolean?
): Parcelable {

}
