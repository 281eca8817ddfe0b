package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * Each nullable field is written as a presence int (1 or 0), followed by the value only when
 * present, so a null costs one int and a value costs two.
 */
data class TiltDegrees(
    @SerializedName("Inverted") val inverted: Boolean?,
    @SerializedName("Max") val max: Int?,
    @SerializedName("Min") val min: Int?
) : Parcelable {

    /**
     * Reads must follow the exact field order of writeToParcel; a present inverted of true is
     * stored as 1 and read back as true.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // inverted is flattened to 1 or 0 after the presence marker of 1.
        inverted?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        max?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        min?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TiltDegrees> {
        override fun createFromParcel(parcel: Parcel): TiltDegrees {
            return TiltDegrees(parcel)
        }

        override fun newArray(size: Int): Array<TiltDegrees?> {
            return arrayOfNulls(size)
        }
    }
}
