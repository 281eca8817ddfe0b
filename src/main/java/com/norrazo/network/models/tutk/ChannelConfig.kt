/*
 * Maps getChannelInfo's spaced keys, such as "Pair State" and "Light On Motion", onto Kotlin
 * properties through @SerializedName, and parcels the whole object as one Gson string, so the
 * parcel carries those same keys. The nested color value travels inside that string as a JSON
 * object, through Gson and not through any Parcelable of its own. Nulls are left out of the JSON
 * and read back as null, so a config that arrived only in part keeps its gaps. Every field is a
 * nullable var, so single values can be replaced in place.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * "Channel Config" of a recorder channel in getChannelInfo, under the keys setChannelConfig
 * writes; the app updates single values after a successful set. Parcelled as its JSON.
 */
data class ChannelConfig(
    @SerializedName("Pair State") var pairState: String? = null,
    @SerializedName("Connected State") var connectedState: String? = null,
    @SerializedName("Light") var light: Int? = null,
    @SerializedName("Light Intensity") var lightIntensity: Int? = null,
    @SerializedName("Light On Motion") var lightOnMotion: Int? = null,
    @SerializedName("Light On Motion Duration") var lightOnMotionDuration: Int? = null,
    @SerializedName("Siren") var siren: Int? = null,
    @SerializedName("Siren On Motion") var sirenOnMotion: Int? = null,
    @SerializedName("Siren On Motion Duration") var sirenOnMotionDuration: Int? = null,
    @SerializedName("Enforcer") var enforcer: Int? = null,
    @SerializedName("Enforcer On Motion") var enforcerOnMotion: Int? = null,
    @SerializedName("Enforcer On Motion Duration") var enforcerOnMotionDuration: Int? = null,
    @SerializedName("Motion Sensitivity") var motionSensitivity: Int? = null,
    @SerializedName("Human Detection") var humanDetection: Int? = null,
    @SerializedName("Human Detection Sensitivity") var humanDetectionSensitivity: Int? = null,
    @SerializedName("Mic Volume") var micVolume: Int? = null,
    @SerializedName("Speaker Volume") var speakerVolume: Int? = null,
    @SerializedName("Color") var color: ChannelColorConfig? = null,
    @SerializedName("Colour Night Vision") var colorNightVision: Int? = null,
    @SerializedName("Image Mirror") var imageMirror: Int? = null,
    @SerializedName("Image Flip") var imageFlip: Int? = null,
    @SerializedName("Show Name") var showName: Int? = null,
    @SerializedName("Show Timestamp") var showTimestamp: Int? = null,
    @SerializedName("Show Watermark") var showWatermark: Int? = null,
    @SerializedName("Min Recording") var clipLength: Int? = null,
    @SerializedName("PIR Sleep Period") var pirSleepPeriod: Int? = null,
    @SerializedName("Motion Tracking") var motionTracking: Int? = null,
) : Parcelable {
    // A new Gson on each call. The JSON uses the spaced keys, so "Min Recording" carries
    // clipLength.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChannelConfig> {
        /**
         * Parses with the same annotations, so the keys written above map back to the same
         * properties.
         */
        override fun createFromParcel(parcel: Parcel): ChannelConfig =
            Gson().fromJson(parcel.readString(), ChannelConfig::class.java)

        /**
         * Parcelable's array factory; its slots start null.
         */
        override fun newArray(size: Int): Array<ChannelConfig?> = arrayOfNulls(size)
    }
}
