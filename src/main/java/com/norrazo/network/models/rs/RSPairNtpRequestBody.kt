/*
 * Wraps an NTP value under "data" with a "version" string; both are non-null in Kotlin.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairNtpRequestBody(
    @SerializedName("data")
    val ntp: NTP,

    @SerializedName("version")
    val version: String
)
