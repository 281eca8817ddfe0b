/*
 * Gson maps these four fields to the keys Active, Day, Mode and Time, and the class can also cross
 * an Android Parcel as two ints followed by two strings.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class SchedulePostRequestBody(
    @SerializedName("Active") val active: Boolean,
    @SerializedName("Day") val day: Int,
    @SerializedName("Mode") val mode: String,
    @SerializedName("Time") val time: String
) : Parcelable {

    /**
     * The write order (active, day, mode, time) must match the read order in createFromParcel;
     * active travels as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(day)
        parcel.writeString(mode)
        parcel.writeString(time)
    }

    /**
     * 0 means the parcel carries no file descriptors, since only ints and strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SchedulePostRequestBody> {
            override fun createFromParcel(parcel: Parcel): SchedulePostRequestBody {
                // The !! calls throw NullPointerException if a string comes back null, which keeps
                // mode and time non-null as the constructor requires.
                return SchedulePostRequestBody(
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SchedulePostRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
