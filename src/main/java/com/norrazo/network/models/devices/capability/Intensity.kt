package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class Intensity(val Max: Int?,
                     val Min: Int?)  : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Max and Min are each preceded by a 0/1 flag, so a parcel holds from two to four ints.
    if (Max == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(Max)
    }
    if (Min == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(Min)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Intensity> {
    override fun createFromParcel(parcel: Parcel): Intensity {
      // Max is read before Min, matching the write order. Swapping either side alone would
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
