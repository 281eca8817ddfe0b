package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class LiveQuality(val steps: List<Step>?)  : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // A null steps writes one int (0). An empty list writes 1 and then a count of 0, and it reads
    // back as an empty list, not null.
    if (steps == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(steps.size)
      steps.forEach { it.writeToParcel(out, flags) }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<LiveQuality> {
    override fun createFromParcel(parcel: Parcel): LiveQuality {
      return LiveQuality(
        if (parcel.readInt() == 0) null else with(parcel.readInt()) {
          val list = ArrayList<Step>(this)
          repeat(this) { list.add(Step.CREATOR.createFromParcel(parcel)) }
          list
        }
      )
    }

    override fun newArray(size: Int): Array<LiveQuality?> {
      return arrayOfNulls(size)
    }
  }

}
