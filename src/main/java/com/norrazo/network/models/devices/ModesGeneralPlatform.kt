/*
 * Holds a mode's optional platform and device parts, copies them, and carries them through an
 * Android Parcel. Each part is written as a presence int (0 for null, 1 for present) followed by
 * that part's own data, and the creator reads them back in the same order.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesGeneralPlatform(
    @SerializedName("Platform")
    val platform: ModesPlatform?,

    @SerializedName("Device")
    val device: ModesGeneralPlatformDevice? = null
) : Parcelable, ModeCloneable<ModesGeneralPlatform> {
    companion object CREATOR : Parcelable.Creator<ModesGeneralPlatform> {
        override fun createFromParcel(parcel: Parcel) = ModesGeneralPlatform(
            parcel.run { if (readInt() == 0) null else ModesPlatform.createFromParcel(parcel) },
            parcel.run { if (readInt() == 0) null else ModesGeneralPlatformDevice.createFromParcel(parcel) }
        )

        override fun newArray(size: Int) = arrayOfNulls<ModesGeneralPlatform?>(size)
    }

    /**
     * Copies each present part through its own clone; a null part stays null in the copy.
     */
    override fun clone() = ModesGeneralPlatform(
        platform = platform?.clone(),
        device = device?.clone()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        platform.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }

        // Written after the platform to match the creator's read order; a null platform with a
        // device writes 0, then 1, then the device data.
        device.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }
}
