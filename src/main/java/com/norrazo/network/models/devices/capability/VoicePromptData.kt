package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

data class VoicePromptData(val key: String?, val value: Int?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // When value is present, the inner writeInt(1) runs while the argument is evaluated,
        // before the outer write, giving 1 then value; a null value gives a single 0.
        parcel.writeInt(
            value?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoicePromptData> {
        override fun createFromParcel(parcel: Parcel): VoicePromptData {
            return VoicePromptData(parcel)
        }

        override fun newArray(size: Int): Array<VoicePromptData?> {
            return arrayOfNulls(size)
        }
    }
}
