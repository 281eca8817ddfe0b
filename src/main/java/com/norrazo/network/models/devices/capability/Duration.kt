/*
 * Holds an optional list of steps plus optional Max and Min integers, with Gson mapping the
 * capitalized JSON keys, and carries them across Android Parcels. writeToParcel puts each field
 * behind a 0/1 presence int, in the order steps, max, min. CREATOR.createFromParcel reads them
 * back in that same order. Enforcer and Light embed this encoding directly inside their own
 * parcels.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Duration(val steps: List<Step>?,
                    @SerializedName("Max") val max: Int?,
                    @SerializedName("Min") val min: Int?)  : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    if (steps == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The list is written as a count followed by each Step's own encoding, so steps [a, b] gives
      // 1, 2, then a's data and b's data.
      out.writeInt(steps.size)
      steps.forEach { it.writeToParcel(out, flags) }
    }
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

  companion object CREATOR : Parcelable.Creator<Duration> {
    override fun createFromParcel(parcel: Parcel): Duration {
      return Duration(
        if (parcel.readInt() == 0) null else with(parcel.readInt()) {
          val list = ArrayList<Step>(this)
          repeat(this) { list.add(Step.CREATOR.createFromParcel(parcel)) }
          list
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<Duration?> {
      return arrayOfNulls(size)
    }
  }

}
