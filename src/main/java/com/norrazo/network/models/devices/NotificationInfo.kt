/*
 * Carries an optional enabled state and optional NotificationData through an Android Parcel; each
 * field is written as a presence flag followed, when present, by its value, and createFromParcel
 * reads that same sequence.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.norrazo.notifications.NotificationData

data class NotificationInfo(
    var isEnabled: Boolean? = null,
    var data: NotificationData? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: true writes 1,1; false writes 1,0; null writes only 0.
        if(isEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(isEnabled == true) 1 else 0)
        }
        if(data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationInfo> {
            override fun createFromParcel(parcel: Parcel): NotificationInfo {
                // Kotlin evaluates arguments left to right, so both isEnabled ints are read before
                // the data flag.
                return NotificationInfo(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() != 0) NotificationData.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<NotificationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
