package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class MotionDetection(

    @SerializedName("Sensitivity") val sensitivity: Sensitivity?,

    @SerializedName("SleepPeriod") val sleepPeriod: SleepPeriod?

) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag.
    override fun writeToParcel(dest: Parcel, flag: Int) {
        // Copying the property to a local lets the null check smart-cast it.
        val sensitivity = sensitivity
        if (sensitivity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sensitivity.writeToParcel(dest, flag)
        }
        val sleepPeriod = sleepPeriod
        if (sleepPeriod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sleepPeriod.writeToParcel(dest, flag)
        }
    }

    /**
     * createFromParcel must read fields in the same order writeToParcel writes them, or every
     * later value is read from the wrong position.
     */
    companion object CREATOR : Parcelable.Creator<MotionDetection> {

        override fun createFromParcel(parcel: Parcel): MotionDetection {
            // The first flag belongs to sensitivity and the second to sleepPeriod; either way of
            // testing the flag treats any nonzero value as present.
            return MotionDetection(
                if (parcel.readInt() == 0) null else Sensitivity.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) SleepPeriod.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MotionDetection?> {
            return arrayOfNulls(size)
        }
    }
}
