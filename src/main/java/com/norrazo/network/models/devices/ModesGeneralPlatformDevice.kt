/*
 * Holds a nullable shield flag and a changeable sensitivity value, copies them, and stores each in
 * a Parcel as a presence int followed by the value, with the Boolean packed as an int.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesGeneralPlatformDevice(
    @SerializedName("Shield")
    val shield: Boolean?,

    @SerializedName("Sensitivity")
    var sensitivity: Int? = null
) : Parcelable, ModeCloneable<ModesGeneralPlatformDevice> {
    companion object CREATOR : Parcelable.Creator<ModesGeneralPlatformDevice> {
        override fun createFromParcel(parcel: Parcel) = ModesGeneralPlatformDevice(
            parcel.run { if (readInt() == 0) null else readInt() != 0 },
            parcel.run { if (readInt() == 0) null else readInt() }
        )

        override fun newArray(size: Int) = arrayOfNulls<ModesGeneralPlatformDevice?>(size)
    }

    override fun clone() = ModesGeneralPlatformDevice(
        shield = shield,
        sensitivity = sensitivity
    )

    override fun describeContents() = 0

    /**
     * For shield true and sensitivity null the parcel gets 1, 1, 0, and the creator reads the same
     * three ints in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        shield.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        }

        sensitivity.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(it)
            }
        }
    }
}
