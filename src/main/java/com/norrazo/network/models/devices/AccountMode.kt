/*
 * Holds an account's mode and an optional pending mode change. Gson fills it from the serialized
 * names, and it passes between Android components as a Parcelable. writeToParcel and CREATOR must
 * handle the fields in the same order.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccountMode(
    @SerializedName("Mode")
    val mode: String?,
    @SerializedName("UpcomingModeChange")
    val upcomingModeChange: UpcomingModeChange?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        // Null is written as 0, and a present value as 1 followed by the nested object's own
        // fields. createFromParcel reads that int first to decide whether to hand the parcel to
        // UpcomingModeChange.CREATOR.
        if(upcomingModeChange == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            upcomingModeChange.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountMode> {
        override fun createFromParcel(parcel: Parcel): AccountMode {
            return AccountMode(
                parcel.readString(),
                if(parcel.readInt() == 0) null else UpcomingModeChange.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AccountMode?> {
            return arrayOfNulls(size)
        }
    }
}
