/*
 * Holds the id and status of a device that failed to wake, which Gson maps from JSON. It is
 * parcelled inside WakeUpStatus's DevicesWakingFail list.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WakeupFail(

    @SerializedName("Id") var id: String?,
    @SerializedName("Status") var status: String?

) : Parcelable {

    /**
     * Only id and then status are written, with no markers, so createFromParcel must read exactly
     * two strings in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WakeupFail> {
        override fun createFromParcel(parcel: Parcel): WakeupFail {
            return WakeupFail(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WakeupFail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakeupFail> = Creator()
    }
}
