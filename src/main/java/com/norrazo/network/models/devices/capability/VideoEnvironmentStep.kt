package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

/**
 * The layout is key as a string, then steps as marker, count and items, then value as marker and
 * optional int; reads and writes must keep this order.
 */
data class VideoEnvironmentStep(val key: String?, val steps: List<Step>?, val value: Int?) : Parcelable {
    /**
     * key uses the parcel's own string encoding, which carries null itself, so it needs no
     * separate presence int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // items are written back to back, without per-item null markers
            val size = parcel.readInt()
            ArrayList<Step>(size).apply {
                repeat(size) { add(Step.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
          if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // A null steps writes only 0, so the value marker that follows begins right after it.
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)

        value?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoEnvironmentStep> {
        override fun createFromParcel(parcel: Parcel): VideoEnvironmentStep {
            return VideoEnvironmentStep(parcel)
        }

        override fun newArray(size: Int): Array<VideoEnvironmentStep?> {
            return arrayOfNulls(size)
        }
    }



}
