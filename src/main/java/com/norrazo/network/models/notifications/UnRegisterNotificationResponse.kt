/*
 * Gson model for a notification unregistration reply that can also be passed as a Parcelable. It
 * stores four nullable fields, each as an int presence flag (1 or 0) followed, only when present,
 * by the value. Booleans are stored as 1 or 0, and the error is stored by ErrorResponse's own
 * parcel code. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.norrazo.network.models.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UnRegisterNotificationResponse(
    @SerializedName("EndpointUnregistered") val endPointUnRegistered: Boolean?,
    @SerializedName("UserUnregistered") val userUnRegistered: Boolean?,
    @SerializedName("Error") val error: ErrorResponse?,
    @SerializedName("Status") var status : Boolean?
) : Parcelable {
    /**
     * A nonzero flag means a value follows; a zero flag yields null and reads nothing further for
     * that field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { ErrorResponse.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    /**
     * Reordering these writes without matching the constructor would shift every later read onto
     * the wrong int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(endPointUnRegistered?.let { 1 } ?: 0)
        endPointUnRegistered?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(userUnRegistered?.let { 1 } ?: 0)
        userUnRegistered?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(error?.let { 1 } ?: 0)
        error?.let { it.writeToParcel(parcel, flags) }
        parcel.writeInt(status?.let { 1 } ?: 0)
        status?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UnRegisterNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): UnRegisterNotificationResponse {
            return UnRegisterNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<UnRegisterNotificationResponse?> {
            // Returns empty slots of the requested size for the platform to fill.
            return arrayOfNulls(size)
        }
    }

}
