/*
 * Gson request body serialised with the space-separated keys Audio File, Audio Play and Audio
 * Volume, all non-null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class PetMinderPlayAudioFileRequestBody(
    @SerializedName("Audio File")
    val audioFile: String,

    @SerializedName("Audio Play")
    val audioPlay: Int,

    @SerializedName("Audio Volume")
    val audioVolume: Int
)
