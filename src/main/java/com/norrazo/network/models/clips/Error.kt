package com.norrazo.network.models.clips

/**
 * Property names match the JSON keys directly, so no serialized-name annotations are needed.
 */
data class Error(
    val Code: Int?,
    val Reason: String?
)
