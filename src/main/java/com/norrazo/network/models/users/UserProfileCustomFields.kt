package com.norrazo.network.models.users

/**
 * MFAConsent is the only non-nullable field; all other fields may be null.
 */
data class UserProfileCustomFields(
    val OzVisionUsername: String?,
    val OzVisionPassword: String?,
    val LocationText: String?,
    val LocationCoords: String?,
    val LocationCountryCode: String?,
    val PostalCode: String?,
    val MFAConsent: String
)
