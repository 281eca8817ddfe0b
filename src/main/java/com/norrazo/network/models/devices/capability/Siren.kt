package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

/**
 * capable is parcelled as a presence flag plus 1/0; Duration as a presence flag plus its own
 * fields.
 */
data class Siren(
    @SerializedName("Capable") val capable: Boolean?,
    @SerializedName("Duration") val duration: Duration?
):Parcelable{
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt()!=0,
            if (parcel.readInt() == 0) null else parcelableCreator<Duration>().createFromParcel(parcel))
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(capable == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            // Written as an int so the reader can use the same flag-then-value pattern as the
            // other fields.
            parcel.writeInt(if(capable) 1 else 0)
        }
        if(duration == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // duration writes its fields inline after the flag, so its reader must consume exactly
            // what it writes here.
            duration?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Siren> {
        override fun createFromParcel(parcel: Parcel): Siren = Siren(parcel)

        override fun newArray(size: Int): Array<Siren?> = arrayOfNulls(size)
    }
}
