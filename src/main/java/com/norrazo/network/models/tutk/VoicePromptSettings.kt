/*
 * Groups VoicePrompt entries with a separate count key that Gson fills, and nothing here checks
 * count against the list size.
 */
package com.norrazo.network.models.tutk

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VoicePromptSettings(
    @SerializedName("count")
    val count: Int,
    @SerializedName("voicePrompts")
    val voicePrompts: List<VoicePrompt>
): Parcelable
