/*
 * Gson model of a channel pairing query reply; each field is nullable, so an absent key stays
 * null.
 */
package com.norrazo.tutk

import com.google.gson.annotations.SerializedName

data class ChannelPairQueryResponseBody(
    @SerializedName("Pairing Status") val pairingStatus: String?,
    @SerializedName("Pairing Time Left") val pairingTimeLeft: Int?,
    @SerializedName("result") val result: String?,
    @SerializedName("reason") val reason: String?,
)
