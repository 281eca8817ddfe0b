/*
 * Carries a refresh-token reply from Gson and parcels it by hand: each nullable field is written
 * as a 0/1 presence flag, then its value, and CREATOR reads them back in the same order.
 */
package com.norrazo.network.models.users

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class RefreshTokenResponse (
    @SerializedName("Data")
    val data: Data?,
    @SerializedName("Status")
    var status: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
) : Parcelable {

    /**
     * The order is data, status, error; changing it here without changing createFromParcel to
     * match misaligns every read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Status takes two ints: flag 1, then 1 for true or 0 for false.
            parcel.writeInt(if (status == true) 1 else 0)
        }
        if(error == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RefreshTokenResponse> {
        /**
         * Each readInt here consumes a presence flag; on 0 no value was written, so the next flag
         * follows immediately.
         */
        override fun createFromParcel(parcel: Parcel): RefreshTokenResponse {
            return RefreshTokenResponse(
                    if (parcel.readInt() == 0) null else parcelableCreator<Data>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<RefreshTokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
