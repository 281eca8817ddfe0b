package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * steps is parcelled as a presence flag, then a count, then each Step inline, keeping null
 * distinct from empty.
 */
data class SleepPeriod(
    @SerializedName("Steps") val steps: List<Step>?
):Parcelable{
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0){
                null
            }else{
                // A flag of 1 followed by a count of 0 yields an empty list rather than null.
                mutableListOf<Step>().apply {
                    repeat(parcel.readInt()){
                        // steps are read one after another from the shared parcel, so count and
                        // order must match the writer.
                        add(it,Step.createFromParcel(parcel))
                    }
                }
            })
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(steps == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Example: three steps write 1, 3, then three Step records.
            parcel.writeInt(steps.size)
            steps.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SleepPeriod> {
        override fun createFromParcel(parcel: Parcel): SleepPeriod = SleepPeriod(parcel)

        override fun newArray(size: Int): Array<SleepPeriod?> = arrayOfNulls(size)
    }
}
