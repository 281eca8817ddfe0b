/*
 * Holds a pan angle range, max and min as nullable ints plus a nullable inverted flag, filled from
 * JSON keys by Gson and passed between Android components through a Parcel. Because a Parcel is
 * read by position, writeToParcel and createFromParcel must both handle inverted, max and min in
 * that order.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class PanDegrees(

    @SerializedName("Inverted") val inverted: Boolean?,

    @SerializedName("Max") val max: Int?,

    @SerializedName("Min") val min: Int?

) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag.
    override fun writeToParcel(dest: Parcel, flag: Int) {
        val inverted = inverted
        if (inverted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean travels as an int, true as 1 and false as 0; the reader maps any nonzero
            // value back to true.
            dest.writeInt(if (inverted) 1 else 0)
        }
        val max = max
        if (max == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(max)
        }
        val min = min
        if (min == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(min)
        }
    }

    companion object CREATOR : Parcelable.Creator<PanDegrees> {

        override fun createFromParcel(parcel: Parcel): PanDegrees {
            // Kotlin evaluates these arguments left to right, so the reads take flags and values
            // in the order they were written.
            return PanDegrees(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<PanDegrees?> {
            return arrayOfNulls(size)
        }
    }
}
