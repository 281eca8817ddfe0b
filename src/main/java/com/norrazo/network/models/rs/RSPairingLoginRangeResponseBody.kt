/*
 * Reads a LoginRange from "data" and a "result" string; both are nullable and stay null if their
 * key is missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairingLoginRangeResponseBody(
    @SerializedName("data")
    val loginRange: LoginRange?,

    @SerializedName("result")
    val result: String?
)
