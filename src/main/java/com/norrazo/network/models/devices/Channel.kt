/*
 * Describes one channel of a device: id, number, name, model, online state, motion-triggered light
 * and siren settings, and an optional nested Device. deviceMetaData, flag and localOnline carry no
 * @SerializedName, so Gson would match them only under their Kotlin names. The reader consumes
 * values by position with no tags, so writeToParcel and createFromParcel must keep the same field
 * order.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("Cid") var cid: String?,
    @SerializedName("Number") var number: Int?,
    @SerializedName("Name") var name: String?,
    @SerializedName("Model") var model: String?,
    @SerializedName("Online") var online: Int?,
    var deviceMetaData: Device?,
    var flag: Long?,
    @SerializedName("LightOnMotion")
    var lightOnMotion: Int?,
    @SerializedName("SirenOnMotion") var sirenOnMotion: Int?,
    @SerializedName("LightOnMotionDuration") var lightOnMotionDuration: Int?,
    @SerializedName("SirenOnMotionDuration") var sirenOnMotionDuration: Int?,
    var localOnline: Boolean?
) : Parcelable {

    /**
     * Every nullable field after the two leading strings is written as a presence int followed by
     * its value only when non-null. name and model sit between number and online with no marker,
     * because writeString carries null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        if(number == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // number is a var, so Kotlin cannot smart-cast it after the null check. The ?.let
            // reads it again so that it can be written as a plain Int.
            number?.let { parcel.writeInt(it) }
        }
        parcel.writeString(name)
        parcel.writeString(model)
        if(online == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            online?.let { parcel.writeInt(it) }
        }
        if(deviceMetaData == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // Device writes its fields inline at this point. After reading the 1 marker,
            // createFromParcel hands the same parcel position to Device.CREATOR.
            deviceMetaData?.writeToParcel(parcel, flags)
        }
        if(flag == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // flag is a Long, so it is written with writeLong and read back with readLong. Reading
            // it as an int would shift every later field.
            flag?.let { parcel.writeLong(it) }
        }
        if(lightOnMotion == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            lightOnMotion?.let { parcel.writeInt(it) }
        }
        if(sirenOnMotion == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            sirenOnMotion?.let { parcel.writeInt(it) }
        }

        // The two duration ints follow the two motion switches, in constructor order. Changing the
        // order of any write here without changing the reader would put values into the wrong
        // fields.
        if(lightOnMotionDuration == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            lightOnMotionDuration?.let { parcel.writeInt(it) }
        }

        if(sirenOnMotionDuration == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            sirenOnMotionDuration?.let { parcel.writeInt(it) }
        }

        if(localOnline == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // After its marker, true is stored as 1 and false as 0. The reader turns any non-zero
            // int back into true.
            localOnline?.let { parcel.writeInt(if(it) 1 else 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            // Arguments are evaluated left to right, so each presence int is read just before its
            // value. For example, number = 7 arrives as the ints 1 and 7, while a null number is
            // the single int 0.
            return Channel(
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else Device.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else parcel.readLong(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }
}
