/*
 * Pairs an optional capable flag with an optional Duration for Gson and Parcel transport. Each
 * field is written behind a 0/1 presence int, and the Duration is written inline by its own
 * writeToParcel. createFromParcel must therefore read the capable ints first, then hand the parcel
 * to Duration.CREATOR at exactly the position where that data begins.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Enforcer(val capable: Boolean?,
               @SerializedName("Duration") val duration: Duration?)  : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    // capable takes two ints when present: the flag 1, then 1 for true or 0 for false.
    if (capable == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (capable) 1 else 0)
    }
    if (duration == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      duration.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Enforcer> {
    override fun createFromParcel(parcel: Parcel): Enforcer {
      return Enforcer(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Duration.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<Enforcer?> {
      return arrayOfNulls(size)
    }
  }

}
