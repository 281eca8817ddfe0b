package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

/**
 * Attributes and name are non-null in Kotlin, but Gson can still leave them null.
 */
data class Pet(
    @SerializedName("Attributes")
    val attributes: PetAttributes,
    @SerializedName("Name")
    var name: String,
    @SerializedName("Action")
    var action: String? = null
)
