/*
 * Carries four optional recording attributes and flattens them into an Android Parcel so they can
 * cross component boundaries. writeToParcel writes each value after a presence marker, and
 * Creator.createFromParcel reads them back in the same field order. The two methods must stay in
 * step, so adding or reordering a field means changing both. CREATOR in the companion object is
 * the field Android's Parcel code looks up.
 */
package com.norrazo.network.models.clips

import android.os.Parcel
import android.os.Parcelable

/**
 * Extended metadata of a recording.
 */
data class RaySharpMetaData(
    var alertType: Int?,
    var streamType: Int?,
    var flag: Long?,
    var isVisible: Boolean? = false
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        val alertType = this.alertType
        if (alertType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(alertType)
        }
        val streamType = this.streamType
        if (streamType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(streamType)
        }
        val flag = this.flag
        if (flag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(flag)
        }
        val isVisible = this.isVisible
        if (isVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean travels as an int: true is written as 1 and false as 0, and any nonzero
            // value reads back as true.
            out.writeInt(if (isVisible) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<RaySharpMetaData> {
        override fun createFromParcel(parcel: Parcel): RaySharpMetaData {
            // Kotlin evaluates the arguments left to right, so each marker is read just before its
            // value, matching the write order; for example, the ints 1, 7, 0 give alertType 7 and
            // streamType null.
            return RaySharpMetaData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<RaySharpMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RaySharpMetaData> = Creator()
    }
}
