/*
 * Carries the mfa setting read from JSON and passes it through a Parcel as one nullable string,
 * which the Parcel constructor reads back, so null stays null.
 */
package com.norrazo.network.models.configmanager

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SettingsResponse(
    @SerializedName("mfa")
    var mfa: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    /**
     * Must write exactly what the Parcel constructor reads, in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mfa)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingsResponse> {
        override fun createFromParcel(parcel: Parcel): SettingsResponse {
            return SettingsResponse(parcel)
        }

        override fun newArray(size: Int): Array<SettingsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
