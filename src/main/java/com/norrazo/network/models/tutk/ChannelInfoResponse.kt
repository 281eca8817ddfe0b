/*
 * Wraps the channel list for Gson and Parcel transport, writing the count followed by each
 * ChannelData in order.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelInfoResponse(
    @SerializedName("Channels") val channels: List<ChannelData>
) : Parcelable {
    /**
     * The leading count sizes the list, and each element is rebuilt in sequence from the same
     * parcel. A count of zero yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ChannelData.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channels.size)
        channels.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelInfoResponse> {
        override fun createFromParcel(parcel: Parcel): ChannelInfoResponse {
            return ChannelInfoResponse(parcel)
        }

        override fun newArray(size: Int): Array<ChannelInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
