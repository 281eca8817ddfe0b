/*
 * Camera media settings exchanged as JSON, where Gson uses the spaced key names from the
 * annotations, such as "Live Video Quality", rather than the property names.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so a caller can set only some settings and change values after
 * parsing, and Gson leaves null fields out when serializing by default.
 */
data class MediaConfigData(
    @SerializedName("Live Video Quality")
    var liveVideoQuality: Int?,
    @SerializedName("Image Mirror")
    var imageMirror: Int?,
    @SerializedName("Image Flip")
    var imageFlip: Int?,
    @SerializedName("Video Environment")
    var videoEnv: Int?,
    @SerializedName("Video Environment Mode")
    var videoEnvMode: Int?,
    @SerializedName("Mic Volume")
    var micVol: Int?,
    @SerializedName("Speaker Volume")
    var speakerVol: Int?,
    @SerializedName("Video Layout")
    var videoLayout: Int?,
    @SerializedName("Light")
    var light: Int?,

    @SerializedName("Siren")
    var siren: Int?,
    @SerializedName("Siren On Motion")
    var sirenOnMotion: Int?,
    @SerializedName("Siren On Motion Duration")
    var sirenOnMotionDuration: Int?,

    @SerializedName("Light On Motion")
    var lightOnMotion: Int?,
    @SerializedName("Light On Motion Duration")
    var lightOnMotionDuration: Int?,
    @SerializedName("Light Intensity")
    var lightIntensity: Int?
)
