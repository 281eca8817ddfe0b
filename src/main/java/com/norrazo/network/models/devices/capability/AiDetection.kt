/*
 * Holds an optional Sensitivity for AI detection and makes it Parcelable. writeToParcel writes a
 * 0/1 presence flag and, when the value is present, the nested Sensitivity's own fields. Creator
 * rebuilds the object by reading that same sequence.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AiDetection(@SerializedName("Sensitivity") val sensitivity: Sensitivity?) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AiDetection> = Creator()
    }

    class Creator : Parcelable.Creator<AiDetection> {
        override fun createFromParcel(parcel: Parcel) : AiDetection {
            // Reads must mirror writeToParcel exactly: the flag first, then the nested
            // sensitivity, or later fields shift.
            return AiDetection(
                sensitivity = if (parcel.readInt() == 0) null else Sensitivity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) : Array<AiDetection?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(out : Parcel, flags : Int) {
        if (sensitivity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // This hands off to Sensitivity, so its fields follow the flag inline with no length
            // prefix.
            sensitivity.writeToParcel(out, flags)
        }
    }
}
