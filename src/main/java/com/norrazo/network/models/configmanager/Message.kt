/*
 * Holds a login flag and seven strings keyed DE to ZH, parsed by Gson and passed between Android
 * components as a Parcelable.
 */
package com.norrazo.network.models.configmanager


import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("AllowLogin") val allowLogin: Boolean,
    val DE: String,
    val EN: String,
    val ES: String,
    val FR: String,
    val IT: String,
    val JA: String,
    val ZH: String
): Parcelable {
    class Creator : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // Reads the fields in exactly the order writeToParcel writes them, so reordering
            // either side shifts every later field. Each !! throws if its string slot is null.
            return Message(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag travels as the int 1 or 0, and createFromParcel treats any nonzero value as
        // true.
        parcel.writeInt(if (allowLogin) 1 else 0)
        parcel.writeString(DE)
        parcel.writeString(EN)
        parcel.writeString(ES)
        parcel.writeString(FR)
        parcel.writeString(IT)
        parcel.writeString(JA)
        parcel.writeString(ZH)
    }
}
