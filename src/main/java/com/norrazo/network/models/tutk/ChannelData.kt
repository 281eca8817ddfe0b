/*
 * Pairs a channel number with nested config and info objects for Gson and Parcel transport.
 * writeToParcel emits a 0/1 flag for each field and, when the field is set, hands nested objects
 * to their own writeToParcel. The Parcel constructor reverses this through each type's CREATOR, so
 * each nested read must consume exactly what its write produced.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChannelData(
    @SerializedName("Channel")
    val channel: Int?,

    @SerializedName("Channel Config")
    val channelConfig: ChannelConfig?,

    @SerializedName("Channel Info")
    val channelInfo: ChannelInfo?
) : Parcelable {
    /**
     * A zero flag skips the nested CREATOR entirely, so nothing further is read for an absent
     * object.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ChannelConfig.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ChannelInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(channel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channel)
        }
        // The flags value is passed through unchanged to the nested writers.
        if (channelConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            channelConfig.writeToParcel(parcel, flags)
        }
        if (channelInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            channelInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelData> {
        override fun createFromParcel(parcel: Parcel): ChannelData {
            return ChannelData(parcel)
        }

        override fun newArray(size: Int): Array<ChannelData?> {
            return arrayOfNulls(size)
        }
    }
}
