/*
 * Holds seven non-null strings, one for each currency code, and parcels them as plain strings in
 * declaration order.
 */
package com.norrazo.network.models.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class Annual(
    val AUD: String,
    val CAD: String,
    val GBP: String,
    val JPY: String,
    val MXN: String,
    val NZD: String,
    val USD: String
): Parcelable {
    /**
     * Reads the strings back in the order writeToParcel writes them. If any string comes back
     * null, the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Moving any line here breaks reading unless the constructor is reordered to match, because
     * the strings carry no keys.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AUD)
        parcel.writeString(CAD)
        parcel.writeString(GBP)
        parcel.writeString(JPY)
        parcel.writeString(MXN)
        parcel.writeString(NZD)
        parcel.writeString(USD)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Annual> {
        override fun createFromParcel(parcel: Parcel): Annual {
            return Annual(parcel)
        }

        override fun newArray(size: Int): Array<Annual?> {
            return arrayOfNulls(size)
        }
    }

}
