/*
 * Holds one channel's camera details as Gson reads them from the recorder's JSON. Every field is
 * nullable, so a key the recorder leaves out stays null. The object crosses Parcel boundaries as a
 * single JSON string: writeToParcel writes it and CREATOR parses it back.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * "Channel Info" of a recorder channel in getChannelInfo: its camera and state (flags are 1 when
 * set). Parcelled as its JSON.
 */
data class ChannelInfo(
    @SerializedName("Channel Name") val channelName: String? = null,
    @SerializedName("Model") val model: String? = null,
    @SerializedName("Firmware Version") val firmwareVersion: String? = null,
    @SerializedName("Online") val online: Int? = null,
    @SerializedName("Paired") val paired: Int? = null,
    @SerializedName("Battery Percentage") val batteryPercentage: Int? = null,
    @SerializedName("Channel Signal") val channelSignal: Int? = null,
    @SerializedName("Has Light") val hasLight: Int? = null,
    @SerializedName("Has Siren") val hasSiren: Int? = null,
    @SerializedName("Has Enforcer") val hasEnforcer: Int? = null,
    @SerializedName("Has CNV") val hasCNV: Int? = null,
    @SerializedName("Disable Recording") val disableRecording: Int? = null,
) : Parcelable {
    /**
     * Gson leaves null fields out by default, so only the keys that were present are written,
     * under the recorder's own names; flags is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChannelInfo> {
        /**
         * Reads back the one string writeToParcel wrote, since the parcel holds nothing else for
         * this object; a key missing from it comes back null.
         */
        override fun createFromParcel(parcel: Parcel): ChannelInfo =
            Gson().fromJson(parcel.readString(), ChannelInfo::class.java)

        override fun newArray(size: Int): Array<ChannelInfo?> = arrayOfNulls(size)
    }
}
