/*
 * Holds one nullable ModesPlatform, mapped by Gson from the Platform key, and moves it through
 * clone and an Android Parcel; writeToParcel and CREATOR must use the same layout.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesSoundDetectionSimple(
    @SerializedName("Platform")
    val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesSoundDetectionSimple> {

    /**
     * A null platform stays null; otherwise the copy holds whatever platform.clone returns.
     */
    override fun clone(): ModesSoundDetectionSimple {
        return ModesSoundDetectionSimple(
            this.platform?.clone()
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout: int 0 for null, or int 1 followed by the platform's own fields, which CREATOR
        // reads back in that order.
        if(platform == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            platform.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModesSoundDetectionSimple> {
            override fun createFromParcel(parcel: Parcel): ModesSoundDetectionSimple {
                return ModesSoundDetectionSimple(
                    if (parcel.readInt() == 0) null else ModesPlatform.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ModesSoundDetectionSimple?> {
                return arrayOfNulls(size)
            }
        }
    }
}
