/*
 * Groups an optional capable flag, Duration and Intensity, mapped from JSON by Gson and passed
 * through Parcels. createFromParcel reads the fields in the same order writeToParcel writes them.
 * Whenever a presence int is nonzero, it hands the parcel to Duration.CREATOR or
 * Intensity.CREATOR. Each nested reader must consume exactly what its writer emitted, or every
 * later field is misread.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class Light (@SerializedName("Capable") val capable: Boolean?,
                  @SerializedName("Duration") val duration: Duration?,
                  @SerializedName("Intensity") val intensity: Intensity?)  : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    // The field order is capable, duration, then Intensity. Each is guarded by its own presence
    // flag, and Duration and Intensity are inlined without length prefixes.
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
    if (intensity == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      intensity.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Light> {
    override fun createFromParcel(parcel: Parcel): Light {
      // For example, capable = true with both nested values null writes 1, 1, 0, 0, and reads back
      // as Light(true, null, null).
      return Light(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Duration.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Intensity.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<Light?> {
      return arrayOfNulls(size)
    }
  }

}
