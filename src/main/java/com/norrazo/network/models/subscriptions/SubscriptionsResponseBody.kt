/*
 * Carries a nullable Subscription list across a Parcel. writeToParcel writes a presence flag, then
 * the count and each element, and CREATOR reads the same fields back in the same order.
 */
package com.norrazo.network.models.subscriptions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Response body for a list of subscriptions.
 */
data class SubscriptionsResponseBody (

    @SerializedName("Subscriptions")
    val subscriptions: List<Subscription>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val subscriptions = subscriptions
        // A leading 0/1 marks whether the list is present
        if (subscriptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many Subscription entries
            // follow.
            parcel.writeInt(subscriptions.size)
            for (subscription in subscriptions) {
                subscription.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionsResponseBody> {
            override fun createFromParcel(parcel: Parcel) :SubscriptionsResponseBody {
                val list: ArrayList<Subscription>?
                if (parcel.readInt() == 0) {
                    list = null
                } else {
                    val size = parcel.readInt()
                    list = ArrayList(size)
                    var i = 0
                    // Reads exactly size elements in written order. For example, flag 1 and size 2
                    // lead to two createFromParcel calls. Any mismatch with the writer misaligns
                    // every later read.
                    while (i != size) {
                        list.add(Subscription.CREATOR.createFromParcel(parcel))
                        i++
                    }
                }
                return SubscriptionsResponseBody(list)
            }

            override fun newArray(size: Int) :Array<SubscriptionsResponseBody?> {
                return arrayOfNulls(size)
            }
        }
    }

}
