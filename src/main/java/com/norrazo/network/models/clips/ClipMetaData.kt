/*
 * Parcels as one Gson string, keyed by the Kotlin property names since none carries
 * @SerializedName, so writeToParcel and CREATOR must stay paired. Gson leaves null fields out of
 * the JSON by default, and reading sets no value for them, so a field that was null before
 * parcelling is null after. Every field is a nullable var that the app may fill after parsing.
 */
package com.norrazo.network.models.clips

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * What a clip recorded: each flag is 1 when its event set off the clip (the cloud's clip list
 * sends them under these names; a recorder's are read from its record type), its length in
 * seconds, and for recorder clips the channel and thumbnail keys. Parcelled as JSON.
 */
data class ClipMetaData(
    var soundDetected: Int? = null,
    var motionDetected: Int? = null,
    var personDetected: Int? = null,
    var faceDetected: Int? = null,
    var faceRecognized: Int? = null,
    var objectDetected: Int? = null,
    var petDetected: Int? = null,
    var carDetected: Int? = null,
    var pirDetected: Int? = null,
    var packageDetected: Int? = null,
    var objectLeft: Int? = null,
    var objectTaken: Int? = null,
    var tamperDetected: Int? = null,
    var ringButtonPressed: Int? = null,
    var duration: Int? = null,
    var manualRecording: Int? = null,
    var scheduledRecording: Int? = null,
    var intelligence: Int? = null,
    var isFromStorageActivity: Boolean? = null,
    var channelNumber: Int? = null,
    var thumbHint: String? = null,
    var thumbIndex: String? = null,
    var start: String? = null,
) : Parcelable {
    /**
     * The whole object goes in as a single string; flags are ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ClipMetaData> {
        override fun createFromParcel(parcel: Parcel): ClipMetaData =
            Gson().fromJson(parcel.readString(), ClipMetaData::class.java)

        /**
         * Parcelable's array factory; its slots start null.
         */
        override fun newArray(size: Int): Array<ClipMetaData?> = arrayOfNulls(size)
    }
}
