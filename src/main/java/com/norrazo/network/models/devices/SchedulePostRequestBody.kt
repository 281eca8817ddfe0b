package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

data class SchedulePostRequestBody(
    val Active: Boolean,
    val Day: Int,
    val Mode: String,
    val Time: String
) : Parcelable {

    /**
     * The write order (Active, Day, Mode, Time) must match the read order in createFromParcel;
     * Active travels as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (Active) 1 else 0)
        parcel.writeInt(Day)
        parcel.writeString(Mode)
        parcel.writeString(Time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SchedulePostRequestBody> {
            // Mode and Time are non-null, so a null string read here throws a NullPointerException
            // at the !! operator.
            override fun createFromParcel(parcel: Parcel): SchedulePostRequestBody {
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
