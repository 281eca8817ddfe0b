/*
 * Gson maps the AllClipsDeleted, Error and Status keys onto these fields, and any missing key
 * leaves its field null.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName

data class DeleteAllClips(
    @SerializedName("AllClipsDeleted") val allClipsDeleted: Boolean?,
    @SerializedName("Error") val error: Error?,
    @SerializedName("Status") val status: Boolean?
)
