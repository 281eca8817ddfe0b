/*
 * Holds one nullable ModesPlatform under the Gson key Platform and copies it through clone and an
 * Android Parcel, writing a presence flag before the platform's data.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesVibrationDetected(
    @SerializedName("Platform")
    val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesVibrationDetected> {

    /**
     * Null stays null; a present platform is replaced by the result of its clone.
     */
    override fun clone(): ModesVibrationDetected {
        return ModesVibrationDetected(
            this.platform?.clone()
        )
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 0 alone for null lets createFromParcel skip ModesPlatform.CREATOR; 1 tells it
        // the platform's fields follow.
        if(platform == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            platform.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModesVibrationDetected> {
            override fun createFromParcel(parcel: Parcel): ModesVibrationDetected {
                return ModesVibrationDetected(
                    if (parcel.readInt() == 0) null else ModesPlatform.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ModesVibrationDetected?> {
                return arrayOfNulls(size)
            }
        }
    }
}
