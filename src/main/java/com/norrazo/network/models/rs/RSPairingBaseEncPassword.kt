/*
 * Gson maps peerKey to "peer_key", while cipher and seq keep their property names.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingBaseEncPassword(
    val cipher: String,
    @SerializedName("peer_key")
    val peerKey: String,
    val seq: Int
)
