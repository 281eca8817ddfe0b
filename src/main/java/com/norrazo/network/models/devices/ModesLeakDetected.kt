/*
 * Wraps an optional platform part for a leak detection mode, with copying and Parcel support in
 * which a 0 or 1 int marks whether platform data follows.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesLeakDetected(
    @SerializedName("Platform")
    val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesLeakDetected> {
    companion object CREATOR : Parcelable.Creator<ModesLeakDetected> {
        override fun createFromParcel(parcel: Parcel) = ModesLeakDetected(
            parcel.run { if (readInt() == 0) null else ModesPlatform.createFromParcel(parcel) }
        )

        override fun newArray(size: Int) = arrayOfNulls<ModesLeakDetected?>(size)
    }

    /**
     * A null platform stays null in the copy; otherwise the copy holds the platform's own clone.
     */
    override fun clone() = ModesLeakDetected(
        platform = platform?.clone()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Writing 1 before the platform payload lets the creator decide whether to call the
        // platform reader at all.
        platform.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }
}
