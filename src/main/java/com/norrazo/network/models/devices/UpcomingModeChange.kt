/*
 * Holds a pending mode change, taken from the JSON keys "Mode" and "Time", and passes it through
 * Parcels. The time is written as a flagged Long so that null survives the trip.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpcomingModeChange (
    @SerializedName("Mode")
    val mode: String?,
    @SerializedName("Time")
    val time: Long?
) : Parcelable {
    /**
     * Reads mode, then the presence flag, and reads the Long only when the flag is nonzero,
     * matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        if (time == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // Here time smart-casts to Long because it is a val, so no !! is needed.
            parcel.writeLong(time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android requires.
     */
    companion object CREATOR : Parcelable.Creator<UpcomingModeChange> {
        override fun createFromParcel(parcel: Parcel): UpcomingModeChange {
            return UpcomingModeChange(parcel)
        }

        override fun newArray(size: Int): Array<UpcomingModeChange?> {
            return arrayOfNulls(size)
        }
    }
}
