/*
 * Carries an optional height and width, mapped from JSON by Gson and sent through Android Parcels.
 * Each dimension is parcelled as a presence flag followed by the int when present, height before
 * width.
 */
package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Resolution(
    @SerializedName("Height")
    val height: Int?,
    @SerializedName("Width")
    val width: Int?
):Parcelable{
    /**
     * Each argument reads its flag first and the int only when the flag is nonzero, in argument
     * order; for height 720 and width null it reads 1, 720, 0.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt())
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 marks null, so a present 0 is written as 1, 0 and stays distinct from null.
        if(height == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        if(width == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Resolution> {
        override fun createFromParcel(parcel: Parcel): Resolution = Resolution(parcel)

        override fun newArray(size: Int): Array<Resolution?> = arrayOfNulls(size)
    }
}
