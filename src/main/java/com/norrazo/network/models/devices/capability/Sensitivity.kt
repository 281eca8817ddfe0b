/*
 * Describes a sensitivity setting as an optional list of Step entries plus optional max and min
 * bounds, mapped from JSON by Gson and carried through Android Parcels. writeToParcel and the
 * Parcel constructor share one flat layout, with each Step written and read inline, so a change to
 * Step's layout shifts every field after the list.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * steps is parcelled as a flag, then a count and each Step inline; max and min follow as
 * flag-prefixed ints.
 */
data class Sensitivity(
    @SerializedName("Steps") val steps: List<Step>?,
    @SerializedName("Max") val max: Int?,
    @SerializedName("Min") val min: Int?
): Parcelable{
    /**
     * Reads must match writeToParcel exactly: steps, then max, then min.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0){
                null
            }else{
                // A present but empty list reads flag 1 and count 0, giving an empty list rather
                // than null.
                mutableListOf<Step>().apply {
                    repeat(parcel.readInt()){
                        // add(it, ...) inserts at the repeat index, which equals the current size,
                        // so steps keep parcel order.
                        add(it,Step.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt())
     {
    }

    /**
     * Example: one step, max 10 and min null write 1, 1, the step's fields, 1, 10, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(steps == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The count precedes the steps so the reader knows how many Step records to consume.
            parcel.writeInt(steps.size)
            steps.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if(max == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        if(min == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(min)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sensitivity> {
        override fun createFromParcel(parcel: Parcel): Sensitivity = Sensitivity(parcel)

        override fun newArray(size: Int): Array<Sensitivity?> = arrayOfNulls(size)
    }
}
