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

/** The name the dialect's downloaded sample is stored under: the last part of its URL. */
val Dialect.fileName: String
    get() = sample.substringAfterLast('/')
