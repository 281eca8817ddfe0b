/*
 * Holds the fields of one alarm notification and lets it travel in an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and format.
 * Adding, removing or reordering a property therefore means changing both. A nullable number is
 * sent as a presence flag, and its value follows only when it is present.
 */
package com.norrazo.oldraysharp.models

import android.os.Parcel
import android.os.Parcelable

data class NotificationContent (
    var deviceName: String?,//设备名称
    var alarmTypeMsg: String?,
    var channel: String?,
    var msg: String?,
    var isPush: Boolean = false,
    var playTime: Long?,
    var alarmType: Int?, // 0x00000001 普通录像  0x00000002报警录像 0x00000004 移动侦测录像
    var isSelect: Boolean = false,
    var pushType: Int = -1,//推送类型
    var eventTime: String?,//事件时间
    var alarmDevInfo: String?,//设备信息
    var nowTime: String?,//触发时间
    var deviceP2PId: String?,//设备id
    var deviceType: Int?,//设备类型
    var deviceId: String?
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationContent> {
            // Reads fields in constructor order. For playTime, alarmType and deviceType, a leading
            // 0 means null and no value follows; otherwise the next read is the value. Booleans
            // come back true for any nonzero Int.
            override fun createFromParcel(parcel: Parcel) =
                NotificationContent(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<NotificationContent?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(alarmTypeMsg)
        parcel.writeString(channel)
        parcel.writeString(msg)
        parcel.writeInt(if (isPush) 1 else 0)
        // For example, a playTime of 1500 writes 1 and then the long 1500. A null playTime writes
        // only 0, which the reader turns back into null.
        parcel.writeInt(playTime?.let{1}?: 0)
        playTime?.let(parcel::writeLong)
        parcel.writeInt(alarmType?.let{1}?: 0)
        alarmType?.let(parcel::writeInt)
        parcel.writeInt(if (isSelect) 1 else 0)
        // pushType cannot be null, so it is written without a flag, and the default -1 comes back
        // unchanged.
        parcel.writeInt(pushType)
        parcel.writeString(eventTime)
        parcel.writeString(alarmDevInfo)
        parcel.writeString(nowTime)
        parcel.writeString(deviceP2PId)
        parcel.writeInt(deviceType?.let{1}?:0)
        deviceType?.let(parcel::writeInt)
        parcel.writeString(deviceId)
    }
}
