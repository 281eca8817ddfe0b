/*
 * Holds one clip's fields as a Parcelable so Android can pass it between components. writeToParcel
 * and the Parcel constructor must stay in step: both walk the fields in declaration order. Each
 * nullable object or Long is preceded by an Int flag, 0 for null and 1 for present, and a field
 * added or moved must change in both places.
 */
package com.norrazo.network.models.clips

import android.os.Parcel
import android.os.Parcelable

/**
 * When built in code, downloadUrl defaults to url. The Parcel constructor reads downloadUrl
 * explicitly, so this default never applies there.
 */
data class Clip(
    val id: String?,
    var type: String?,
    val url: String?,
    var deviceId: String?,
    var date: String?,
    var time: String?,
    var metadata: ClipMetaData?,
    var raySharpMetadata: RaySharpMetaData?,
    var timestamp: Long?,
    val downloadUrl: String? = url,
    val clipId: String? = null,
    val size: Long?=null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Clip> {
            override fun createFromParcel(parcel: Parcel): Clip {
                return Clip(parcel)
            }

            override fun newArray(size: Int): Array<Clip?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 yields null without reading a
     * value, and any other flag reads the value that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ClipMetaData.CREATOR.createFromParcel(parcel),
        if(parcel.readInt()==0) null else RaySharpMetaData.CREATOR.createFromParcel(parcel),
        if(parcel.readInt()==0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt()==0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(deviceId)
        parcel.writeString(date)
        parcel.writeString(time)
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata!!.writeToParcel(parcel, flags)
        }
        if (raySharpMetadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            raySharpMetadata!!.writeToParcel(parcel, flags)
        }
        // For example, a timestamp of 5000 writes Int 1 and then Long 5000, while null writes only
        // Int 0.
        if(timestamp==null){
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        }
        parcel.writeString(downloadUrl)
        parcel.writeString(clipId)
        if(size == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
