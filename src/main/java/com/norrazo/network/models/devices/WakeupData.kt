/*
 * Holds one device's id, result and status strings, which Gson maps from JSON. It is Parcelable so
 * it can travel inside WakeUpStatus.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WakeupData(

    @SerializedName("Id") var id: String?,
    @SerializedName("Result") var result: String?,
    @SerializedName("Status") var status: String?

) : Parcelable {

    /**
     * The three strings are written in constructor order, and createFromParcel reads them back in
     * that same order. Parcel strings may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(result)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WakeupData> {
        override fun createFromParcel(parcel: Parcel): WakeupData {
            return WakeupData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WakeupData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakeupData> = Creator()
    }
}
