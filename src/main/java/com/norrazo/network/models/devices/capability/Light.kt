package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class Light (val Capable: Boolean?,
                  val Duration: Duration?,
                  val Intensity: Intensity?)  : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    // The field order is Capable, Duration, then Intensity. Each is guarded by its own presence
    // flag, and Duration and Intensity are inlined without length prefixes.
    if (Capable == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (Capable) 1 else 0)
    }
    if (Duration == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      Duration.writeToParcel(out, flags)
    }
    if (Intensity == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      Intensity.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Light> {
    override fun createFromParcel(parcel: Parcel): Light {
      // Each nested reader consumes only its own fields, so the reads here must stay in the same
      // order as the writes above.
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
