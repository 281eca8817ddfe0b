/*
 * Gson model for a notification registration reply that can also be passed between Android
 * components as a Parcelable. Each nullable field is written as a presence flag followed, when
 * present, by its value. The Parcel constructor reads them back in the same field order.
 */
package com.norrazo.network.models.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class RegisterNotificationResponse(
    @SerializedName("Registered") val registered: Boolean?,
    @SerializedName("Error") val error: ErrorResponse?,
    @SerializedName("Status") var status : Boolean?
) : Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so the reads use up the flags and values in
     * the order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { ErrorResponse.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: registered=true, error=null, status=false writes the ints 1,1,0,1,0, which the
        // constructor reads back as true, null, false.
        parcel.writeInt(registered?.let { 1 } ?: 0)
        registered?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(error?.let { 1 } ?: 0)
        error?.let { it.writeToParcel(parcel, flags) }
        parcel.writeInt(status?.let { 1 } ?: 0)
        status?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): RegisterNotificationResponse {
            return RegisterNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<RegisterNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
