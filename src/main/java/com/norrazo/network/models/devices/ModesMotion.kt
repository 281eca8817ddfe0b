/*
 * Parcels a motion-mode model that holds optional device-sensitivity and platform parts. Each
 * field is written as an int flag: 1 when present, followed by its own parcel data, or 0 when
 * null. createFromParcel reads the flag and the data back in the same order, so both methods must
 * change together.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesMotion(
    @SerializedName("Device")
    val device: ModesDeviceSensitivity?,
    @SerializedName("Platform")
    val platform : ModesPlatform?

) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if (device != null){
            parcel.writeInt(1)
            device.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        if (platform != null){
            parcel.writeInt(1)
            platform.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModesMotion> {
        override fun createFromParcel(parcel: Parcel): ModesMotion {
            // Example: a set device and a null platform are written as 1, the device data, then 0,
            // and reading that back yields the same pair.
            return ModesMotion(
                device = if (parcel.readInt() != 0) ModesDeviceSensitivity.CREATOR.createFromParcel(parcel) else null,
                platform = if (parcel.readInt() != 0) ModesPlatform.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ModesMotion?> {
            return arrayOfNulls(size)
        }
    }
}
