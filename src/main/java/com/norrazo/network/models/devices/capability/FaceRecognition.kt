package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class FaceRecognition(val Mode: String?)  : Parcelable {


  override fun writeToParcel(out: Parcel, flags: Int) {
    // writeString carries null itself, so no presence flag is needed, unlike the Int and Boolean
    // fields in the sibling classes.
    out.writeString(Mode)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FaceRecognition> {
    override fun createFromParcel(parcel: Parcel): FaceRecognition {
      // A null Mode written by writeToParcel comes back as null here.
      return FaceRecognition(parcel.readString())
    }

    override fun newArray(size: Int): Array<FaceRecognition?> {
      return arrayOfNulls(size)
    }
  }

}
