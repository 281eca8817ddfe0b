/*
 * Holds one transcript line as a speaker and a text. It chooses its icon, label and AI flag by
 * whether the speaker is exactly "Swann", and writes itself to a Parcel as two strings.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.norrazo.swannshield.lib.R

data class TranscriptMessage(val speaker: String, val message: String) : Parcelable {
    @DrawableRes
    fun getIconResource(): Int{
        // The comparison is exact and case-sensitive, so any other speaker, including "swann",
        // gets the person icon.
        return if (speaker == "Swann") R.drawable.app_icon_plain else R.drawable.ic_person
    }

    @StringRes
    fun getSpeakerName(): Int{
        return if (speaker == "Swann") R.string.swann_shield else R.string.visitor
    }

    fun isAI(): Boolean{
        return speaker == "Swann"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Speaker goes out first, then message. The Creator reads them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(speaker)
        parcel.writeString(message)
    }

    class Creator: Parcelable.Creator<TranscriptMessage>{
        override fun createFromParcel(parcel: Parcel): TranscriptMessage {
            // Each read is non-null asserted, so a null string read from the parcel throws.
            return TranscriptMessage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TranscriptMessage?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranscriptMessage> = Creator()
    }
}
