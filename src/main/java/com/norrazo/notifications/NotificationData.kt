/*
 * Holds one notification's fields, most with Gson keys, and passes them between Android components
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, since a parcel stores values by position only. Each nullable non-string field gets an int
 * flag first: 0 for null, or 1 followed by the value.
 */
package com.norrazo.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class NotificationData (
        @SerializedName("Info")
        var info: NotificationInfo?,
        @SerializedName("Time")
        var time: Long?,
        @SerializedName("Type")
        var type: String?,
        @SerializedName("DeviceId")
        var deviceId: String?,
        @SerializedName("DeviceType")
        var deviceType: Int?,
        @SerializedName("EventData")
        var eventData: String?,

        var wasEncrypted:Boolean = false,
        @SerializedName("Actions")
        var actions: List<String>? = null,

        @SerializedName("Custom")
        var custom: CustomNotificationData? = null
    ) : Parcelable {
        /**
         * Returns 0 because nothing special, such as a file descriptor, is written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order is info, time, type, deviceId, deviceType, eventData, wasEncrypted, actions,
         * custom; any change here needs the same change in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (info == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                info?.writeToParcel(parcel, flags)
            }
            // For time = 5 the parcel gets int 1 then long 5; for null it gets int 0 alone.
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
            parcel.writeString(eventData)
            // The reader turns any nonzero int back into true.
            parcel.writeInt(if (wasEncrypted) 1 else 0)
            // writeStringList records a null list in a way that lets createStringArrayList return
            // null again.
            parcel.writeStringList(actions)
            if (custom == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                custom?.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<NotificationData> {
            override fun createFromParcel(parcel: Parcel): NotificationData {
                // Kotlin evaluates these arguments left to right, so each read lines up with the
                // matching write.
                return NotificationData(
                        if (parcel.readInt() == 0) null else NotificationInfo.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.createStringArrayList(),
                        if (parcel.readInt() != 0) parcelableCreator<CustomNotificationData>().createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<NotificationData?> {
                return arrayOfNulls(size)
            }
        }
    }
