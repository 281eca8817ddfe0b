package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * key is written as a nullable string; value as a presence flag followed by the int when present.
 */
data class Step(
    @SerializedName("Key") val key: String?,
    @SerializedName("Value") val value: Int?
): Parcelable{
    /**
     * Reads key, then the value flag, then the value if flagged, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt())
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // Example: value 5 writes 1, 5; a null value writes only 0.
        if(value == null){parcel.writeInt(0)}else{parcel.writeInt(1); parcel.writeInt(value)}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step = Step(parcel)

        override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
    }
}
