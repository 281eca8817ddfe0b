/*
 * Response holding a result string and an integer state, both mapped by property name.
 */
package com.norrazo.network.models.tutk

data class FRGetAlbumStateResponse(
    val result: String?,
    val state: Int?
)
