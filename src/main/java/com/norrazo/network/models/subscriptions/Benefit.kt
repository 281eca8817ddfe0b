package com.norrazo.network.models.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class Benefit(
    val Description: String?,
    val Icon: String?,
    val Notes: List<String>?,
    val Plan: String?,
    val Title: String?,
) : Parcelable {

    /**
     * Notes is read as a string list between Icon and Plan, matching writeStringList; a null list
     * round-trips as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Order Description, Icon, Notes, Plan, Title must match the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Description)
        parcel.writeString(Icon)
        parcel.writeStringList(Notes)
        parcel.writeString(Plan)
        parcel.writeString(Title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Benefit> {
        override fun createFromParcel(parcel: Parcel): Benefit {
            return Benefit(parcel)
        }

        override fun newArray(size: Int): Array<Benefit?> {
            return arrayOfNulls(size)
        }
    }
}
