/*
 * Setup request body for Gson; countryCode is sent under the key "Country Code", with a space.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

data class SetupRequest(
    val username: String,
    val password: String,
    val timezone: String,
    @SerializedName("Country Code") val countryCode: String
)
