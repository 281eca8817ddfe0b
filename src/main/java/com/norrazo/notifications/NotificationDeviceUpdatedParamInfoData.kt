/*
 * Holds one name and writes it to a parcel as a single nullable string, which createFromParcel
 * reads back; it is the element type of the device-updated info list.
 */
package com.norrazo.notifications

import android.os.Parcel
import android.os.Parcelable

data class NotificationDeviceUpdatedParamInfoData(
    var name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<NotificationDeviceUpdatedParamInfoData> {
        override fun createFromParcel(parcel: Parcel): NotificationDeviceUpdatedParamInfoData {
            // A null name round-trips as null.
            return NotificationDeviceUpdatedParamInfoData(parcel.readString())
        }

        override fun newArray(size: Int): Array<NotificationDeviceUpdatedParamInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
