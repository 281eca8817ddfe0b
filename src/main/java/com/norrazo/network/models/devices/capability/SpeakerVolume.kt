package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * max and min are each parcelled as a presence flag (0 null, 1 present) followed by the value only
 * when present.
 */
data class SpeakerVolume(
    @SerializedName("Max") val max: Int?,
    @SerializedName("Min") val min: Int?
) : Parcelable {
    /**
     * Reads max then min in the same flag-then-value order writeToParcel uses; a null field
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
        // Example: max 10, min null writes 1, 10, 0.
        if(max == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        if(min == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(min)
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
