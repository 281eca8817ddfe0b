/*
 * Holds one subscription record that Gson fills from the JSON keys named in the annotations, and
 * flattens it into an Android Parcel so it can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must agree field for field. Strings are written directly, while each
 * nullable Long or Int is preceded by a 1/0 presence flag. Reading consumes the same values in the
 * same order.
 */
package com.norrazo.network.models.subscriptions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("DeviceId")                 val deviceId: String?,
    @SerializedName("ExpiryTimestamp")          val expiryTimestamp: Long?,
    @SerializedName("Id")                       val id: Int?,
    @SerializedName("Key")                      val key: String?,
    @SerializedName("LastModifiedTimestamp")    val lastModifiedTimestamp: Long?,
    @SerializedName("PendingProduct")           val pendingProduct: String?,
    @SerializedName("Product")                  val product: String?,
    @SerializedName("StartTimestamp")           val startTimestamp: Long?,
    @SerializedName("Status")                   val status: String?,
    @SerializedName("Store")                    val store: String?
) : Parcelable {

    /**
     * Returns true only when key is non-null and store is not "promo". A null store does not equal
     * "promo", so store = null with key = "k" gives true.
     */
    fun getHasSwannSub(): Boolean {
        return store != "promo" && key != null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceId)
        // Each nullable number gets a flag first. Null writes only 0, while a value writes 1 and
        // then the number, so an expiry of 5000L takes one int and one long.
        if (expiryTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expiryTimestamp)
        }
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(key)
        if (lastModifiedTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(lastModifiedTimestamp)
        }
        out.writeString(pendingProduct)
        out.writeString(product)
        if (startTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startTimestamp)
        }
        out.writeString(status)
        out.writeString(store)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Moving a field in one
     * method without the other shifts every later read onto the wrong bytes.
     */
    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }

}
