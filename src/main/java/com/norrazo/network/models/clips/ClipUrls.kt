/*
 * No field carries a SerializedName, so JSON keys must match these field names exactly.
 */
package com.norrazo.network.models.clips

data class ClipUrls(
    val dateTime: String?,
    val duration: Int?,
    val id: String?,
    var m3u8: String?,
    val mp4: String?,
    val mp4s: List<String>?,
    val ts: List<String>?
)
