package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Benefit(
    @SerializedName("Description") val description: String?,
    @SerializedName("Icon") val icon: String?,
    @SerializedName("Notes") val notes: List<String>?,
    @SerializedName("Plan") val plan: String?,
    @SerializedName("Title") val title: String?,
) : Parcelable {

    /**
     * notes is read as a string list between icon and plan, matching writeStringList; a null list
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
     * Order description, icon, notes, plan, title must match the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeStringList(notes)
        parcel.writeString(plan)
        parcel.writeString(title)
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
