/*
 * Holds one transcript: the source device, which may be null, its local date and time, and its
 * ordered messages. Parcelable support lets it be passed between Android components. The parcel
 * layout is a device-present flag, the device if present, the date time as a Serializable, the
 * message count, then each message's two strings.
 */
package com.norrazo.ui.main.profile.swannshield

import android.os.Parcel
import android.os.Parcelable
import com.norrazo.network.models.devices.Device
import java.time.LocalDateTime

data class SwannShieldTranscript(
    val device: Device?,
    val dateTime: LocalDateTime,
    val dialogue: List<Message>
): Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes. A flag of 0 means no device bytes
     * follow.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else Device.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as LocalDateTime,
        arrayListOf<Message>().also{
            // The count is read once when the range is built; each Message then reads its own two
            // strings in turn.
            for(i in 0 until parcel.readInt()){
                it.add(Message(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(device == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            device.writeToParcel(parcel, flags)
        }
        // The constructor casts this Serializable back to LocalDateTime.
        parcel.writeSerializable(dateTime)
        parcel.writeInt(dialogue.size)
        dialogue.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SwannShieldTranscript> {
        override fun createFromParcel(parcel: Parcel): SwannShieldTranscript {
            return SwannShieldTranscript(parcel)
        }

        override fun newArray(size: Int): Array<SwannShieldTranscript?> {
            return arrayOfNulls(size)
        }
    }

}
