/*
 * Gson-mapped error with a nullable code and reason, made Parcelable by hand so it can travel in
 * Android parcels. writeToParcel and createFromParcel must keep the same field order: code marker,
 * optional code, then reason.
 */
package com.norrazo.network.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("Code") val code: Int?,
    @SerializedName("Reason") val reason: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResponse> = object : Parcelable.Creator<ErrorResponse> {
            override fun createFromParcel(parcel: Parcel): ErrorResponse {
                return ErrorResponse(
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ErrorResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null code is written as a single 0 marker; otherwise a 1 marker followed by the value.
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeString(reason)
    }
}
