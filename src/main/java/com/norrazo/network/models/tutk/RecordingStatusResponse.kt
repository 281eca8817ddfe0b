/*
 * Recording state and channel, read from JSON by Gson.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class RecordingStatusResponse(
    @SerializedName("record") val record: Int,
    @SerializedName("channel") val channel: Int
) {
    /**
     * Only a record value of exactly 1 counts as recording.
     */
    val isRecording: Boolean
        get() = record == 1
}
