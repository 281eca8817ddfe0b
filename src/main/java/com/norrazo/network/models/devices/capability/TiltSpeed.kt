/*
 * Flattens tilt speed limits and steps into an Android Parcel and rebuilds them, with Gson mapping
 * the JSON names Max, Min and Steps. The Parcel constructor must read values in the order that
 * writeToParcel writes them, and CREATOR rebuilds an object by calling that constructor.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * max, min and steps each carry a presence int; steps adds a count and then each Step in list
 * order.
 */
data class TiltSpeed(
    @SerializedName("Max") val max: Int?,
    @SerializedName("Min") val min: Int?,
    @SerializedName("Steps") val steps: List<Step>?) : Parcelable {
    /**
     * Each nonzero marker means a value follows, so 1, 5, 0, 0 reads back as max 5, min null and
     * steps null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // items are written back to back, without per-item null markers
            val size = parcel.readInt()
            // A count of 0 gives an empty list, which is not the same as null steps.
            ArrayList<Step>(size).apply {
                repeat(size) { add(Step.CREATOR.createFromParcel(parcel)) }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        max?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        min?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // An empty list writes 1 then 0, which keeps it apart from a null list.
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TiltSpeed> {
        override fun createFromParcel(parcel: Parcel): TiltSpeed {
            return TiltSpeed(parcel)
        }

        override fun newArray(size: Int): Array<TiltSpeed?> {
            return arrayOfNulls(size)
        }
    }
}
