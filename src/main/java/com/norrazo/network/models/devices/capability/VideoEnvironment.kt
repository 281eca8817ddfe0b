package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

/**
 * steps is written as a presence int, a count, then each item's own fields; for example, two steps
 * give 1, 2, then step one and step two.
 */
data class VideoEnvironment(val steps:List<VideoEnvironmentStep>?) : Parcelable {
    /**
     * The size is read only after a nonzero marker, matching the single 0 written for a null list.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // items are written back to back, without per-item null markers
            val size = parcel.readInt()
            ArrayList<VideoEnvironmentStep>(size).apply {
                repeat(size) { add(VideoEnvironmentStep.CREATOR.createFromParcel(parcel)) }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written without markers, so each element must be non-null.
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoEnvironment> {
        override fun createFromParcel(parcel: Parcel): VideoEnvironment {
            return VideoEnvironment(parcel)
        }

        override fun newArray(size: Int): Array<VideoEnvironment?> {
            return arrayOfNulls(size)
        }
    }


}
