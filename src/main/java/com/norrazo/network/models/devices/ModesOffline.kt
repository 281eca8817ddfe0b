/*
 * Combines an optional device sensitivity part and an optional platform part of an offline mode,
 * copies both, and writes them to a Parcel in a fixed order, device first. Each part is preceded
 * by a 0 or 1 int saying whether its data follows.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesOffline(
    @SerializedName("Device")
    val device: ModesDeviceSensitivity?,

    @SerializedName("Platform")
    val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesOffline> {
    companion object CREATOR : Parcelable.Creator<ModesOffline> {
        /**
         * The order here must match writeToParcel: the device flag and data come first, then the
         * platform flag and data. Swapping them would feed device data to the platform reader.
         */
        override fun createFromParcel(parcel: Parcel) = ModesOffline(
            parcel.run { if (readInt() == 0) null else ModesDeviceSensitivity.CREATOR.createFromParcel(parcel) },
            parcel.run { if (readInt() == 0) null else ModesPlatform.createFromParcel(parcel) }
        )

        override fun newArray(size: Int) = arrayOfNulls<ModesOffline?>(size)
    }

    override fun clone() = ModesOffline(
        device = device?.clone(),
        platform = platform?.clone()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        device.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }

        platform.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }
}
