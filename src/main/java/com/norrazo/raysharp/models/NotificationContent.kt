/*
 * Carries one alarm notification's fields across Android Parcels. writeToParcel writes the fields
 * in a fixed order, and Creator reads them back in that same order, so the two must change
 * together. Each nullable Long or Int is preceded by a 1 or 0 presence flag, and each Boolean is
 * written as a 1 or 0 int.
 */
package com.norrazo.raysharp.models

import android.os.Parcel
import android.os.Parcelable

data class NotificationContent(
    var deviceName: String?,
    var alarmTypeMsg: String?,
    var channel: String?,
    var msg: String?,
    var isPush: Boolean = false,
    var playTime: Long?,
    var alarmType: Int?,
    var isSelect: Boolean = false,
    var pushType: Int = -1,
    var eventTime: String?,
    var alarmDevInfo: String?,
    var nowTime: String?,
    var deviceP2PId: String?,
    var deviceType: Int?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(alarmTypeMsg)
        parcel.writeString(channel)
        parcel.writeString(msg)
        parcel.writeInt(if (isPush) 1 else 0)
        // A null playTime writes only the 0 flag and no long; a value of 500 writes 1 and then
        // 500.
        if (playTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(playTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (alarmType != null) {
            parcel.writeInt(1)
            parcel.writeInt(alarmType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isSelect) 1 else 0)
        // pushType is non-null with a default of -1, so it is written directly without a presence
        // flag.
        parcel.writeInt(pushType)
        parcel.writeString(eventTime)
        parcel.writeString(alarmDevInfo)
        parcel.writeString(nowTime)
        parcel.writeString(deviceP2PId)
        if (deviceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(deviceType!!)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<NotificationContent> {
        override fun createFromParcel(parcel: Parcel): NotificationContent {
            // Arguments are positional and follow writeToParcel's order; reading one field out of
            // order would shift every later field.
            return NotificationContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0, // isPush
                if (parcel.readInt() != 0) parcel.readLong() else null, // playTime
                if (parcel.readInt() != 0) parcel.readInt() else null, // alarmType
                parcel.readInt() != 0, // isSelect
                parcel.readInt(), // pushType
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null // deviceType
            )
        }

        override fun newArray(size: Int): Array<NotificationContent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationContent> = Creator()
    }
}
