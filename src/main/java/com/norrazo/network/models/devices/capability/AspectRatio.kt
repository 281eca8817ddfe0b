/*
 * Wraps an optional list of Ratio steps and parcels it as a presence flag, then a count, then each
 * Ratio in order. Creator reads the same sequence back, so a null list and an empty list stay
 * distinct: flag 0 versus flag 1 with count 0.
 */
package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class AspectRatio(val steps: List<Ratio>?) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = Creator()
    }

    class Creator : Parcelable.Creator<AspectRatio> {
        override fun createFromParcel(parcel: Parcel) : AspectRatio {
            return AspectRatio(
                steps = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { _ -> Ratio.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int) : Array<AspectRatio?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(out : Parcel, flags : Int) {
        if (steps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count tells Creator how many Ratio records to read; for example, two steps write
            // 1, 2, then both Ratios.
            out.writeInt(steps.size)
            steps.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
