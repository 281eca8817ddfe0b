/*
 * Holds a device status reply that Gson fills from the Status, DeviceStatus and Error JSON keys,
 * and passes it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same three values in the same order: status, deviceStatus, error.
 */
package com.norrazo.network.models.status

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class DeviceStatus(
    @SerializedName("Status")
    val status: Boolean?,
    @SerializedName("DeviceStatus")
    val deviceStatus: String?,
    @SerializedName("Error")
    val error: ErrorResponse?
): Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) ErrorResponse.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int after its flag. For example, false writes 1 then 0,
            // and the constructor reads flag 1, then 0 != 0, which gives false.
            parcel.writeInt(if (status) 1 else 0)
        }
        // No flag is written here, because writeString records null itself and readString returns
        // it as null.
        parcel.writeString(deviceStatus)
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The error's own fields follow the flag inline, so the constructor calls
            // ErrorResponse.CREATOR on the same parcel.
            error.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceStatus> {
        override fun createFromParcel(parcel: Parcel): DeviceStatus {
            return DeviceStatus(parcel)
        }

        override fun newArray(size: Int): Array<DeviceStatus?> {
            return arrayOfNulls(size)
        }
    }
}
