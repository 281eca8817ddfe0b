/*
 * Carries control settings between JSON and Kotlin through Gson, binding each property to its
 * exact JSON key with @SerializedName.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

/**
 * Each property is a mutable nullable Int that defaults to null, so keys missing from the JSON
 * stay null and values can be set after parsing.
 */
data class RaySharpControlState(
    @SerializedName("AudioAlarmSwitch") var audioAlarmSwitch: Int? = null,

    @SerializedName("chn") var chn: Int? = null,

    @SerializedName("FlashFrequency") var flashFrequency: Int? = null,

    @SerializedName("FlashLight") var flashLight: Int? = null,

    @SerializedName("FloodLightMode") var floodLightMode: Int? = null,

    @SerializedName("FloodLightValue") var floodLightValue: Int? = null,

    @SerializedName("IntCrossSwitch") var intCrossSwitch: Int? = null,

    @SerializedName("LineOutVolume") var lineOutVolume: Int? = null,

    @SerializedName("PreviewAudioEnable") var previewAudioEnable: Int? = null,

    @SerializedName("VoiceoutDuration") var voiceoutDuration: Int? = null,

    @SerializedName("LightDuration") var lightDuration: Int? = null
)
