/*
 * Gson response holding a nullable status and error, plus a transcript list that defaults to empty
 * rather than null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class TranscriptResponse(
    @SerializedName("Status") val status: Boolean? = null,
    @SerializedName("Error") val error: ErrorResponse? = null,
    @SerializedName("Transcripts") val transcripts: List<Transcript> = listOf(),
)
