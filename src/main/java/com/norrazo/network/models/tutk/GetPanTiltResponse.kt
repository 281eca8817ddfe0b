/*
 * Maps the "Pan" and "Tilt" keys of a reply onto two nullable Ints.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class GetPanTiltResponse(
    @SerializedName("Pan")
    val pan: Int?,
    @SerializedName("Tilt")
    val tilt: Int?,
)
