/*
 * Holds a quality key and its value as optional strings, mapped from JSON by Gson and carried
 * through Android Parcels, where CREATOR rebuilds a Ratio from the same string sequence that
 * writeToParcel emits.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Ratio(
    @SerializedName("LiveQualityKey") val liveQualityKey: String?,
    @SerializedName("Value") val value: String?
):Parcelable{
    /**
     * Reads liveQualityKey then value, mirroring writeToParcel; swapping either side swaps the
     * fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Parcel strings can hold null, so either field may be null without a separate presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(liveQualityKey)
    parcel.writeString(value)

    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<Ratio> {
        override fun createFromParcel(parcel: Parcel): Ratio = Ratio(parcel)

        override fun newArray(size: Int): Array<Ratio?> = arrayOfNulls(size)
    }
}
