/*
 * Holds a camera's media settings under the device's own JSON key names, with the Int codes and
 * levels kept as the device sends them. Every field is nullable, so a setting the camera omits
 * stays null rather than turning into 0. The settings are var so one copy can be changed in place,
 * while result is fixed once the object is built.
 */
package com.norrazo.network.models.tutk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A camera's media settings as the device's getMediaConfig/setMediaConfig API carries them (same
 * keys as MediaConfigData). Parcelled as its JSON, so every field round-trips.
 */
data class MediaConfig(
    @SerializedName("Live Video Quality") var liveVideoQuality: Int? = null,
    @SerializedName("Image Mirror") var imageMirror: Int? = null,
    @SerializedName("Image Flip") var imageFlip: Int? = null,
    @SerializedName("Video Environment") var videoEnvironment: Int? = null,
    @SerializedName("Video Environment Mode") var videoEnvironmentMode: Int? = null,
    @SerializedName("Video Layout") var videoLayout: Int? = null,
    @SerializedName("Color Night Vision") var colorNightVision: Int? = null,
    @SerializedName("Mic Volume") var micVolume: Int? = null,
    @SerializedName("Speaker Volume") var speakerVolume: Int? = null,
    @SerializedName("Chime Volume") var chimeVolume: Int? = null,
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
    val result: String? = null,
) : Parcelable {
    /**
     * Gson skips null fields by default, so only the settings that were present go into the
     * string, keyed exactly as the device API names them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaConfig> {
        /**
         * Parses the single string writeToParcel wrote; any setting absent from it comes back
         * null, as it was on the writing side.
         */
        override fun createFromParcel(parcel: Parcel): MediaConfig =
            Gson().fromJson(parcel.readString(), MediaConfig::class.java)

        /**
         * Parcelable arrays start out all null and are filled in by the caller.
         */
        override fun newArray(size: Int): Array<MediaConfig?> = arrayOfNulls(size)
    }
}
