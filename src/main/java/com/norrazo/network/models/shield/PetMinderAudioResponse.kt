/*
 * Gson audio reply in which result and reason use their property names as JSON keys.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class PetMinderAudioResponse(
    @SerializedName("Audio File")
    val audioFile: String?,
    val result: String?,
    val reason: String?
) {
    /**
     * The match is case-sensitive, and a null result gives false.
     */
    fun isSuccess(): Boolean = result == "success"
}
