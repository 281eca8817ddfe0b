/*
 * Holds one activity record that Gson fills from JSON keys such as "DeviceId" and "Timestamp", and
 * lets it be written to and rebuilt from an Android Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR sends every rebuild through
 * that constructor. A nested Detail is written inline into the same parcel.
 */
package com.norrazo.network.models.activities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Activity(
    @SerializedName("Detail")
    val detail: Detail? = null,
    @SerializedName("DeviceId")
    val deviceId: String?,
    @SerializedName("NextPage")
    val nextPage: String? = null,
    @SerializedName("Timestamp")
    val timestamp: Long?,
    @SerializedName("Type")
    val type: String?
) : Parcelable {
    // Nullable values are preceded by an int presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Detail.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    ) {
    }

    /**
     * Writes detail, deviceId, nextPage, timestamp, then type; reordering either side makes the
     * reader consume the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (detail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Detail writes into the same parcel, so its creator must consume exactly these bytes
            // before deviceId is read.
            detail.writeToParcel(parcel, flags)
        }
        // writeString accepts null itself, so strings need no presence flag.
        parcel.writeString(deviceId)
        parcel.writeString(nextPage)
        if (timestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A timestamp of 5 writes 1 then 5; null writes only 0, and the reader then skips
            // readLong.
            parcel.writeLong(timestamp)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(parcel: Parcel): Activity {
            return Activity(parcel)
        }

        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }
}
