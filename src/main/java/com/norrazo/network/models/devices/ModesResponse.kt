/*
 * Models a devices response that Gson fills from the "Devices", "Error" and "Status" keys, and
 * that can also be passed through an Android Parcel. writeToParcel writes a presence int for each
 * field in the order devices, error, status. Building the nested values is handed to
 * ModesDevice.writeToParcel and ErrorResponse.writeToParcel. The Parcel constructor reads the same
 * sequence back through each nested type's CREATOR, so both sides must keep the same order.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ModesResponse(
    @SerializedName("Devices")
    val devices: List<ModesDevice>?,
    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("Status")
    val status: Boolean?
) : Parcelable {
    // Each nullable value is stored as a presence flag followed by the value.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // This is the count that writeToParcel wrote. Exactly that many device records follow,
            // each consumed in turn by ModesDevice.CREATOR.
            val size = parcel.readInt()
            val list = ArrayList<ModesDevice>(size)
            for (i in 0 until size) {
                list.add(ModesDevice.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val devices = this.devices
        if (devices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A list with two devices writes 1, 2 and then both records. An empty list writes 1, 0
            // and reads back as an empty list, not as null.
            dest.writeInt(devices.size)
            for (device in devices) {
                device.writeToParcel(dest, flags)
            }
        }
        val error = this.error
        if (error == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The error's own parcel data follows its presence flag directly, and the status flag
            // comes after it, so it must be read fully before status.
            error.writeToParcel(dest, flags)
        }
        val status = this.status
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (status) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModesResponse> {
        override fun createFromParcel(parcel: Parcel): ModesResponse =
            ModesResponse(parcel)

        override fun newArray(size: Int): Array<ModesResponse?> =
            arrayOfNulls(size)
    }
}
