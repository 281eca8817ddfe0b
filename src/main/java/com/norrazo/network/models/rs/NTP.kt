/*
 * Gson maps custom_server, ntp_enable and server; unlike the sibling models, these fields are
 * declared non-null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class NTP (
    @SerializedName("custom_server")
    val customServer: String,
    @SerializedName("ntp_enable")
    val ntpEnable: Boolean,
    @SerializedName("server")
    val server: String
)
