/*
 * Holds an event name and its time, read by Gson from JSON and passed between Android components
 * as a Parcelable. writeToParcel and createFromParcel must keep the same field order: event
 * string, an int flag, then the time only when the flag is 1.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class LastStateChange(
    @SerializedName("Event") var event: String? = null,
    @SerializedName("Time") var time: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LastStateChange> {
            override fun createFromParcel(parcel: Parcel): LastStateChange {
                // A flag of 0 means the time was null and no long follows, so the long is read
                // only after a nonzero flag.
                return LastStateChange(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<LastStateChange?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event)
        // A leading flag marks whether the time is present
        val time = time
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
