/*
 * Carries activity data shaped for display (device, timestamp, type, a date string, an int time
 * and a face name) and can be passed through an Android Parcel. It has no Gson mapping.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, with
 * flags only before the two numbers.
 */
package com.norrazo.network.models.activities

import android.os.Parcel
import android.os.Parcelable

data class ActivityUiModel(
    val deviceId: String?,
    val timestamp: Long?,
    val type: String?,
    val date: String?,
    val time: Int?,
    val faceName: String?
) : Parcelable {
    // Nullable numbers are preceded by an int presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * Order is deviceId, timestamp, type, date, time, faceName; the constructor reads in that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        if (timestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        }
        parcel.writeString(type)
        parcel.writeString(date)
        // A time of 30 writes 1 then 30; null writes only 0.
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(time)
        }
        // faceName is written last, so it is also the last value the constructor reads.
        parcel.writeString(faceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityUiModel> {
        override fun createFromParcel(parcel: Parcel): ActivityUiModel {
            return ActivityUiModel(parcel)
        }

        override fun newArray(size: Int): Array<ActivityUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
