/*
 * Wraps one optional Mode string, mapped from JSON by Gson, and parcels it as a single string with
 * no presence flag, because Parcel's string writer already records null. createFromParcel then
 * reads that one string back.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class FaceRecognition(@SerializedName("Mode") val mode: String?)  : Parcelable {


  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(mode)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FaceRecognition> {
    override fun createFromParcel(parcel: Parcel): FaceRecognition {
      // A null mode written by writeToParcel comes back as null here.
      return FaceRecognition(parcel.readString())
    }

    override fun newArray(size: Int): Array<FaceRecognition?> {
      return arrayOfNulls(size)
    }
  }

}
