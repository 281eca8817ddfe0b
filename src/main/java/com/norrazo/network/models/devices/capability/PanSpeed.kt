/*
 * Holds a pan speed range and its list of Step entries, filled from JSON keys by Gson and passed
 * through an Android Parcel. The write and read sides must walk max, min and steps in the same
 * order, since the Parcel carries no field tags and is read by position.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class PanSpeed(

    @SerializedName("Max") val max: Int?,

    @SerializedName("Min") val min: Int?,

    @SerializedName("Steps") val steps: List<Step>?

) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag; the list also carries its size.
    override fun writeToParcel(dest: Parcel, flag: Int) {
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
        val steps = steps
        if (steps == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many Step records follow;
            // an empty list writes flag 1 and size 0 and reads back as an empty list, not null.
            dest.writeInt(steps.size)
            for (step in steps) {
                step.writeToParcel(dest, flag)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PanSpeed> {

        override fun createFromParcel(parcel: Parcel): PanSpeed {
            // max then min, in the order written; a null field takes one int, a present one two.
            val max = if (parcel.readInt() == 0) null else parcel.readInt()
            val min = if (parcel.readInt() == 0) null else parcel.readInt()
            var steps: ArrayList<Step>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The capacity is the written size, and each Step read continues from where the
                // previous one stopped in the shared parcel.
                steps = ArrayList(size)
                for (i in 0 until size) {
                    steps.add(Step.CREATOR.createFromParcel(parcel))
                }
            }
            return PanSpeed(
                max,
                min,
                steps
            )
        }

        override fun newArray(size: Int): Array<PanSpeed?> {
            return arrayOfNulls(size)
        }
    }
}
