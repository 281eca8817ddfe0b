/*
 * Holds optional Max and Min integer bounds read from JSON by Gson and carries them through
 * Parcels. writeToParcel and createFromParcel use the same field order, and newArray only
 * allocates a null-filled array for the Parcelable machinery.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class MicrophoneVolume(@SerializedName("Max") val max: Int?,
                            @SerializedName("Min") val min: Int?)  : Parcelable {

  /**
   * Each bound is written as a presence int, followed by its value if present. For example, max =
   * 10 with min null writes 1, 10, 0, three ints in all.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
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

  companion object CREATOR : Parcelable.Creator<MicrophoneVolume> {
    override fun createFromParcel(parcel: Parcel): MicrophoneVolume {
      // The reads mirror the write order (max, then min), each checking its presence flag before
      // reading the value.
      return MicrophoneVolume(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<MicrophoneVolume?> {
      return arrayOfNulls(size)
    }
  }

}
