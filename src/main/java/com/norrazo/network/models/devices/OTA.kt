/*
 * Gson maps the JSON keys FWOTAURL, Id, IsAvailable and ReleaseNoteURL onto these four nullable
 * fields.
 */
package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

data class OTA (
    @SerializedName("FWOTAURL")
    val url: String?,
    @SerializedName("Id")
    val id: String?,
    @SerializedName("IsAvailable")
    val isAvailable: Boolean?,
    @SerializedName("ReleaseNoteURL")
    val releaseNoteURL: String?
)
