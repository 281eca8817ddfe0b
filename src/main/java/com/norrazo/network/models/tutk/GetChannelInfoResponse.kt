/*
 * Parcels a channel list as its size followed by each ChannelData in order, and rebuilds it by
 * reading that count first.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class GetChannelInfoResponse(
    @SerializedName("Channels") val channels: List<ChannelData>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<GetChannelInfoResponse> {
        override fun createFromParcel(parcel: Parcel): GetChannelInfoResponse {
            return GetChannelInfoResponse(parcel.let {
                // IntRange(1, n) runs n times, so a count of 3 reads three ChannelData entries and
                // a count of 0 gives an empty list.
                IntRange(1, it.readInt()).map{
                    ChannelData.CREATOR.createFromParcel(parcel)
                }
            })
        }

        override fun newArray(size: Int): Array<GetChannelInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channels.size)
        channels.forEach {
            it.writeToParcel(parcel, 0)
        }
    }
}
