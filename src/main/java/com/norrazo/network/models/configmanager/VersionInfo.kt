/*
 * Maps platform version data and capability integers from JSON and parcels them by hand. Each
 * nullable field is written as a flag, 0 for null and 1 otherwise, followed by its value only when
 * present, and the Parcel constructor reads the same flags in the same order.
 */
package com.norrazo.network.models.configmanager

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionInfo(
    @SerializedName("Android")
    val android: VersionData?,
    @SerializedName("Capabilities")
    val capabilities: Int?,
    @SerializedName("ChannelCapabilities")
    val channelCapabilities: Int?,
    @SerializedName("CloudCapabilities")
    val cloudCapabilities: CloudCapabilities?
) : Parcelable {
    /**
     * Each readInt consumes a flag before any value, so capabilities of 7 arrives as 1 then 7,
     * while null arrives as a lone 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else VersionData.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcelableCreator<CloudCapabilities>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (android == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested data is written straight into this parcel, so the reader calls
            // VersionData.createFromParcel directly at this position.
            android.writeToParcel(parcel, flags)
        }
        if (capabilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capabilities)
        }
        if (channelCapabilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channelCapabilities)
        }
        if (cloudCapabilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cloudCapabilities.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(parcel)
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
