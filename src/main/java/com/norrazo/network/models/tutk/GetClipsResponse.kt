/*
 * Holds a clip listing reply: a count, a list of clip strings and a marker, each nullable.
 */
package com.norrazo.network.models.tutk

data class GetClipsResponse(
    val count: Int?,
    val clips: List<String>?,
    val marker: String?,
)
