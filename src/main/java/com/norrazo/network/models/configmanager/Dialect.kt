package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

/**
 * Fields are non-null in Kotlin, but Gson can still set them to null when a key is missing.
 */
data class Dialect (
    @SerializedName(value = "Name")
    val name: String,

    @SerializedName(value = "Info")
    val info: String,

    @SerializedName(value = "Sample")
    val sample: String
)
