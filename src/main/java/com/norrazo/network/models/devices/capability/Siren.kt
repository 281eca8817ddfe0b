package com.norrazo.network.models.devices.capability

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

/**
 * Capable is parcelled as a presence flag plus 1/0; Duration as a presence flag plus its own
 * fields.
 */
data class Siren(
    val Capable: Boolean?,
    val Duration: Duration?
):Parcelable{
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt()!=0,
            if (parcel.readInt() == 0) null else parcelableCreator<Duration>().createFromParcel(parcel))
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(Capable == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            // Written as an int so the reader can use the same flag-then-value pattern as the
            // other fields.
            parcel.writeInt(if(Capable) 1 else 0)
        }
        if(Duration == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Duration writes its fields inline after the flag, so its reader must consume exactly
            // what it writes here.
            Duration?.writeToParcel(parcel, flags)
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
