package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Intensity(@SerializedName("Max") val max: Int?,
                     @SerializedName("Min") val min: Int?)  : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // max and min are each preceded by a 0/1 flag, so a parcel holds from two to four ints.
    if (max == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(max)
    }
    if (min == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(min)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Intensity> {
    override fun createFromParcel(parcel: Parcel): Intensity {
      // max is read before min, matching the write order. Swapping either side alone would
      // silently exchange the two values.
      return Intensity(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<Intensity?> {
      return arrayOfNulls(size)
    }
  }

}
