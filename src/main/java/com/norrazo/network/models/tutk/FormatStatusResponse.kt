/*
 * Maps a format status reply's "State" and "Percent" keys onto two non-null Ints.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class FormatStatusResponse(
    @SerializedName("State")
    val state: Int,
    @SerializedName("Percent")
    val percentage: Int,
)
