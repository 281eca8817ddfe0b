package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

/**
 * Max and Min are each parcelled as a presence flag (0 null, 1 present) followed by the value only
 * when present.
 */
data class SpeakerVolume(
    val Max: Int?,
    val Min: Int?
) : Parcelable {
    /**
     * Reads Max then Min in the same flag-then-value order writeToParcel uses; a null field
     * consumes one int, a present one two.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0)
                null
            else
                parcel.readInt(),
            if(parcel.readInt()==0)
                null
            else
                parcel.readInt())
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: Max 10, Min null writes 1, 10, 0.
        if(Max == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(Max)
        }
        if(Min == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(Min)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeakerVolume> {
        override fun createFromParcel(parcel: Parcel): SpeakerVolume = SpeakerVolume(parcel)

        override fun newArray(size: Int): Array<SpeakerVolume?> = arrayOfNulls(size)
    }
}
