/*
 * Parcelable, Gson-mapped preset holding a name with pan and tilt values.
 */
package com.norrazo.network.models.devices.preset

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Preset(

    @SerializedName("Name")
    val name: String?,

    @SerializedName("PanValue")
    val  pan: Int?,

    @SerializedName("TiltValue")
    val  tilt: Int?,

    @SerializedName("ToDelete")
    var delete: Boolean?
) : Parcelable {

}
