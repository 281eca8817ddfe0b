/*
 * Alarm that Gson maps from the State, Id and TestMode keys. Every field is mutable and defaults
 * to null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class Alarm(
    @SerializedName("State") var state: String? = null,
    @SerializedName("Id") var id: String? = null,
    @SerializedName("TestMode") var testMode: Boolean? = null,
)
