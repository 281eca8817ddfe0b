/*
 * Holds the top-level capabilities reply that Gson parses, grouping the version, Promon, support
 * and plan sections.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key Shield into dialects, a list of Dialect entries.
 */
data class CloudCapabilitiesResponse (
    @SerializedName(value = "Version")
    val version: Int?,

    @SerializedName(value = "Promon")
    val promon: Promon?,

    @SerializedName(value = "Support")
    val support: Support?,

    @SerializedName(value = "Plans")
    var plans: Plans? = null,

    @SerializedName(value = "Shield")
    val dialects: List<Dialect>? = null
)
