/*
 * Holds five optional image-colour settings, mapped to JSON keys by Gson, and flattens them into
 * an Android Parcel. Each field is written as a presence flag followed, when present, by its
 * value. The Parcel constructor reads them back in the same fixed order, so the two methods must
 * change together.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChannelColorConfig(
    @SerializedName("Hue")
    val hue: Int? = null,
    @SerializedName("Brightness")
    val brightness: Int? = null,
    @SerializedName("Contrast")
    val contrast: Int? = null,
    @SerializedName("Saturation")
    val saturation: Int? = null,
    @SerializedName("Sharpness")
    val sharpness: Int? = null,
) : Parcelable {
    /**
     * Each line consumes a flag and then, only when the flag is nonzero, the value. For example,
     * with hue null and brightness 50 the parcel holds 0, 1, 50, and the reads yield null and then
     * 50.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * The field order here must match the constructor's argument order, or values shift into the
     * wrong properties when read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (hue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hue)
        }
        if (brightness == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brightness)
        }
        if (contrast == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contrast)
        }
        if (saturation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saturation)
        }
        if (sharpness == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sharpness)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelColorConfig> {
        override fun createFromParcel(parcel: Parcel): ChannelColorConfig {
            return ChannelColorConfig(parcel)
        }

        override fun newArray(size: Int): Array<ChannelColorConfig?> {
            return arrayOfNulls(size)
        }
    }
}
