/*
 * Carries the latest and minimal version strings read from JSON and moves them through a Parcel as
 * two nullable strings.
 */
package com.norrazo.network.models.configmanager

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionData(
    @SerializedName("Latest")
    val latest: String?,
    @SerializedName("Minimal")
    val minimal: String?,
) : Parcelable {
    /**
     * Reads latest then minimal, the order writeToParcel uses; changing either side alone would
     * swap the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(latest)
        parcel.writeString(minimal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionData> {
        override fun createFromParcel(parcel: Parcel): VersionData {
            return VersionData(parcel)
        }

        override fun newArray(size: Int): Array<VersionData?> {
            return arrayOfNulls(size)
        }
    }
}
