/*
 * Parcels the whole object as one JSON string. writeToParcel writes Gson's output and CREATOR
 * parses it back, so the parcelled key is "FaceName", as in the API.
 */
package com.norrazo.network.models.activities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The "Detail" of an activity; a face-recognition event names the face. Parcelled as JSON. */
data class Detail(
    @SerializedName("FaceName") val faceName: String? = null,
) : Parcelable {
    /**
     * A new Gson on each call; flags are ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Detail> {
        override fun createFromParcel(parcel: Parcel): Detail =
            Gson().fromJson(parcel.readString(), Detail::class.java)

        override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
    }
}
