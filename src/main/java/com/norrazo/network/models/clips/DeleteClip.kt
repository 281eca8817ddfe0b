/*
 * Holds a Gson-parsed reply to a clip deletion: two status flags and an optional error, each null
 * when missing.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class DeleteClip(
    @SerializedName("Status")
    val status: Boolean?,
    @SerializedName("ClipsDeleted")
    val clipsDeleted: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
)
