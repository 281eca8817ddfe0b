/*
 * Holds a transcript's messages and a dummy flag, and writes them to and reads them from an
 * Android Parcel by hand. The write order is the message count, then each message's own fields,
 * then the flag. The Creator reads in that exact order, so the two methods must change together.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class SwannShieldTranscript(val dialogue: List<TranscriptMessage>, val isDummyMessage: Boolean = false) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many messages to read, e.g. 3
        // followed by three speaker/message pairs.
        parcel.writeInt(dialogue.size)
        dialogue.forEach{ it.writeToParcel(parcel, flags) }
        // The flag is stored as an int, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        parcel.writeInt(if (isDummyMessage) 1 else 0)
    }

    class Creator : Parcelable.Creator<SwannShieldTranscript> {
        override fun createFromParcel(parcel: Parcel): SwannShieldTranscript {
            val size = parcel.readInt()
            val dialogueList: MutableList<TranscriptMessage> = mutableListOf()
            repeat(size){
                dialogueList.add(TranscriptMessage.CREATOR.createFromParcel(parcel))
            }

            val isDummyMessage = parcel.readInt() != 0
            return SwannShieldTranscript(dialogueList, isDummyMessage)
        }

        override fun newArray(size: Int): Array<SwannShieldTranscript?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is how the Parcelable framework finds
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SwannShieldTranscript> = Creator()
    }
}
