/*
 * Gson maps the JSON keys id and dialogue into one voice prompt, and Parcelize makes it passable
 * in Bundles.
 */
package com.norrazo.network.models.tutk

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VoicePrompt(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("dialogue")
    var dialogue: String?,
): Parcelable
