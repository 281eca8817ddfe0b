package com.norrazo.network.models.users

/**
 * Property names match the JSON keys since no serialized names are given.
 */
data class CustomFields(
    val MFAConsent: String? = null,
    val StayInTouchWithSwann: Boolean? = null
)
