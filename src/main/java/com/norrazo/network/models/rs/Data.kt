/*
 * Maps a general settings JSON object through Gson, renaming snake_case keys with @SerializedName.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key reads as null, and waterMark alone is var so it can
 * change after parsing.
 */
data class Data(
    @SerializedName("autoOpenPreview")
    val autoOpenPreview: Boolean?,
    @SerializedName("coaxial_audio_channel")
    val coaxialAudioChannel: List<Any>?,
    @SerializedName("device_name")
    val deviceName: String?,
    @SerializedName("menu_timeouts")
    val menuTimeouts: Int?,
    @SerializedName("show_wizard")
    val showWizard: Boolean?,
    @SerializedName("water_mark")
    var waterMark: Boolean?
)
