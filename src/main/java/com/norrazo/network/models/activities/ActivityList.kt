/*
 * Wraps an API response that may carry a list of activities, an error and a status flag, mapped by
 * Gson and passable through a Parcel. Each field is written behind a presence flag, and the Parcel
 * constructor reads them back in the same order: list, error, status. Each list element is encoded
 * by Activity's own writeToParcel and decoded by Activity.CREATOR, so both classes must stay in
 * step.
 */
package com.norrazo.network.models.activities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ActivityList(
    @SerializedName("Activities")
    val activities: List<Activity>?,
    @SerializedName("Error")
    var error: ErrorResponse? = null,
    @SerializedName("Status")
    val status: Boolean? = null
) : Parcelable {
    // Nullable values are preceded by an int presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // The element count follows the presence flag; each loop pass lets Activity.CREATOR
            // consume one whole activity.
            val size = parcel.readInt()
            val list = ArrayList<Activity>(size)
            for (i in 0 until size) {
                list.add(Activity.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (activities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Two activities write 1, 2, then A's bytes and B's bytes; an empty list writes 1, 0,
            // which keeps it distinct from null (0).
            parcel.writeInt(activities.size)
            for (i in activities) {
                i.writeToParcel(parcel, flags)
            }
        }
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // error is a var, so Kotlin cannot smart-cast it after the null check, and it must be
            // dereferenced explicitly.
            error!!.writeToParcel(parcel, flags)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean goes out as an int after its flag: true gives 1,1, false gives 1,0, null
            // gives 0; the reader treats any nonzero value as true.
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityList> {
        override fun createFromParcel(parcel: Parcel): ActivityList {
            return ActivityList(parcel)
        }

        override fun newArray(size: Int): Array<ActivityList?> {
            return arrayOfNulls(size)
        }
    }
}
