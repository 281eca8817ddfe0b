/*
 * Sealed, parcelable device metadata; LSMetaData stores two flags, each written as an int.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

sealed class MetaData : Parcelable {

    data class LSMetaData(
        val isPaired: Boolean,
        val isFullyInitializedOnCloud: Boolean
    ) : MetaData() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LSMetaData> {
                override fun createFromParcel(parcel: Parcel): LSMetaData {
                    // The two ints are read in the order writeToParcel wrote them, pairing first
                    // and then cloud initialization, and any nonzero value counts as true.
                    return LSMetaData(parcel.readInt() != 0, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<LSMetaData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isPaired) 1 else 0)
            parcel.writeInt(if (isFullyInitializedOnCloud) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

}
