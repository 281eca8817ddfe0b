package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

/**
 * steps uses the same presence, count and items layout as the other capability lists, so Step must
 * read exactly what its writeToParcel writes.
 */
data class VideoLayout(val steps: List<Step>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // items are written back to back, without per-item null markers
            val size = parcel.readInt()
            ArrayList<Step>(size).apply {
                repeat(size) { add(Step.CREATOR.createFromParcel(parcel)) }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Null writes 0 alone, and an empty list writes 1, 0, so null and empty both survive a
        // round trip.
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoLayout> {
        override fun createFromParcel(parcel: Parcel): VideoLayout {
            return VideoLayout(parcel)
        }

        override fun newArray(size: Int): Array<VideoLayout?> {
            return arrayOfNulls(size)
        }
    }


}
