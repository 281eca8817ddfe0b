/*
 * Holds the device and event details carried by a notification. Gson fills it from the capitalized
 * JSON keys, and Android components pass it between each other as a Parcelable. writeToParcel
 * writes the eight strings and then two integers, each integer preceded by a flag.
 * Creator.createFromParcel reads them back in that same order, so adding or reordering a field
 * means changing both sides together.
 */
package com.norrazo.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationInfo(
    @SerializedName("MACAddress")
    var macAddress: String?,

    @SerializedName("P2PId")
    var p2pId: String?,

    @SerializedName("Model")
    var model: String?,

    @SerializedName("Name")
    var name: String?,

    @SerializedName("FaceName")
    var faceName: String?,

    @SerializedName("FaceGroupName")
    var faceGroupName: String?,

    @SerializedName("ClipUrl")
    var clipUrl: String?,

    @SerializedName("Mode")
    var mode: String? = null,

    @SerializedName("DelaySecs")
    var delaySecs: Int? = null,

    @SerializedName("MonLevel")
    var monLevel: Int? = null
) : Parcelable {
    class Creator : Parcelable.Creator<NotificationInfo> {
        override fun createFromParcel(parcel: Parcel): NotificationInfo {
            // Kotlin evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote it. A zero flag gives null without reading a value. For
            // example, the sequence 1, 30, 0 gives delaySecs 30 and monLevel null.
            return NotificationInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NotificationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationInfo> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(macAddress)
        out.writeString(p2pId)
        out.writeString(model)
        out.writeString(name)
        out.writeString(faceName)
        out.writeString(faceGroupName)
        out.writeString(clipUrl)
        out.writeString(mode)
        // Nullable integers are written with a presence flag first
        if (delaySecs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(delaySecs!!)
        }
        if (monLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(monLevel!!)
        }
    }
}
