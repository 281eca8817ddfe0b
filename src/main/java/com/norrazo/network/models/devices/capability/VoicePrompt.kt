package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * language uses the parcel's built-in string list encoding, which records null itself, while steps
 * uses an explicit presence marker and count.
 */
data class VoicePrompt(
    @SerializedName("Language") val language: List<String>?,
    @SerializedName("Steps") val steps: List<VoicePromptData>?
) : Parcelable {

    /**
     * language is read first because writeToParcel writes it before steps.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // items are written back to back, without per-item null markers
            val size = parcel.readInt()
            ArrayList<VoicePromptData>(size).apply {
                repeat(size) { add(VoicePromptData.CREATOR.createFromParcel(parcel)) }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(language)
        // Each VoicePromptData writes its own key and value fields inline, without a per-item
        // marker.
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoicePrompt> {
        override fun createFromParcel(parcel: Parcel): VoicePrompt {
            return VoicePrompt(parcel)
        }

        override fun newArray(size: Int): Array<VoicePrompt?> {
            return arrayOfNulls(size)
        }
    }


}
