package com.norrazo.network.models.subscriptions

/**
 * Property names double as JSON keys, so renaming them changes serialization.
 */
data class CloudContact(
    val Name: String?,
    val Phone: String?,
    val Pin: String?
)
