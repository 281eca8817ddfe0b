/*
 * Moves a device-updated notification through a parcel using the same flag-then-value scheme as a
 * single notification. Here info is a list: a presence flag, then an element count, then each
 * entry's own fields in sequence. Reading mirrors writing field by field, so both methods must
 * keep the same order.
 */
package com.norrazo.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationDeviceUpdatedParamData(
        @SerializedName("Info")
        var info: List<NotificationDeviceUpdatedParamInfoData>?,
        @SerializedName("Time")
        var time: Long?,
        @SerializedName("Type")
        var type: String?,
        @SerializedName("DeviceId")
        var deviceId: String?,
        @SerializedName("DeviceType")
        var deviceType: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (info == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count comes before the entries so the reader knows how many to create; an empty
            // list writes 1 then 0 and comes back as an empty list, not null.
            parcel.writeInt(info!!.size)
            info!!.forEach {i ->
                i.writeToParcel(parcel, flags)
            }
        }
        if (time == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(time!!)
        }
        parcel.writeString(type)
        parcel.writeString(deviceId)
        if (deviceType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(deviceType!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<NotificationDeviceUpdatedParamData> {
        override fun createFromParcel(parcel: Parcel): NotificationDeviceUpdatedParamData {

            // Info must be read first because it was written first; for example, flag 1, count 2
            // and two name strings yield a two-element list.
            val infoList:List<NotificationDeviceUpdatedParamInfoData>? = if(parcel.readInt() == 0) null else {
                val count:Int = parcel.readInt()
                val list : MutableList<NotificationDeviceUpdatedParamInfoData> = mutableListOf()
                for(i in 0 until count )
                    list.add(NotificationDeviceUpdatedParamInfoData.CREATOR.createFromParcel(parcel))
                list
            }
            // The remaining fields follow the write order: time, type, deviceId, deviceType.
            return NotificationDeviceUpdatedParamData(
                    infoList,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NotificationDeviceUpdatedParamData?> {
            return arrayOfNulls(size)
        }
    }
}
