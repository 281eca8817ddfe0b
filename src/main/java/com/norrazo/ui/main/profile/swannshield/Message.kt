/*
 * Holds one line of a transcript dialogue: who spoke and what they said. The speaker text "Swann"
 * marks the AI side, and the helper methods turn that check into an icon, a name string or a flag;
 * every other speaker is treated as a visitor.
 */
package com.norrazo.ui.main.profile.swannshield

import android.os.Parcel
import android.os.Parcelable
import com.norrazo.R

data class Message(
    val speaker: String,
    val message: String
) : Parcelable {
    /**
     * Reads the two strings in the same order that writeToParcel writes them. A null string in the
     * parcel throws because of the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(speaker)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any speaker other than the exact, case-sensitive "Swann" gets the person icon.
     */
    fun getIconResource(): Int{
        return if(speaker == "Swann"){
            R.drawable.app_icon_plain
        }else{
            R.drawable.ic_person
        }
    }

    fun getSpeakerName(): Int{
        return if(speaker == "Swann") R.string.swann_shield else R.string.visitor
    }

    fun isAI(): Boolean{
        return speaker == "Swann"
    }
}
