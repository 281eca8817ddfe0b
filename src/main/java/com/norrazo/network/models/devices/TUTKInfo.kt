/*
 * Parcelled like the other models: writeToParcel writes the object as one Gson string under the
 * property names, and CREATOR parses it back. Null fields are left out of the JSON and come back
 * null, so partly filled session info survives the round trip unchanged.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The local ports a device's TUTK session maps, the port-mapping indexes and session id the TUTK
 * calls return, and the device's RTSP URL ("offline" when it cannot be reached). Parcelled as JSON.
 */
data class TUTKInfo(
    var localRTSPPort: Int? = null,
    var localHLSPort: Int? = null,
    var localCommandPort: Int? = null,
    var localAudioOutPort: Int? = null,
    var localAudioInPort: Int? = null,
    var rtspPortIndex: Int? = null,
    var hlsPortIndex: Int? = null,
    var audioOutPortIndex: Int? = null,
    var commandPortIndex: Int? = null,
    var sessionId: Int? = null,
    var rtspUrl: String? = null,
    var hlsUrl: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TUTKInfo> {
        override fun createFromParcel(parcel: Parcel): TUTKInfo =
            Gson().fromJson(parcel.readString(), TUTKInfo::class.java)

        /**
         * Parcelable's array factory; its slots start null.
         */
        override fun newArray(size: Int): Array<TUTKInfo?> = arrayOfNulls(size)
    }
}
