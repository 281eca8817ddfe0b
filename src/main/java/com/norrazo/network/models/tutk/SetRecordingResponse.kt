/*
 * Set-recording reply; each field defaults to null and stays null when its JSON key is absent.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class SetRecordingResponse(
    @SerializedName("channel")
    var channel: Int? = null,
    @SerializedName("max-recording")
    var maxRecording: Int? = null,
    @SerializedName("reason")
    var reason: String? = null,
    @SerializedName("record")
    var record: Int? = null,
    @SerializedName("result")
    var result: String? = null
)
