package com.norrazo.network.models.users

/**
 * Type and Value are both nullable, so either may be missing.
 */
data class UserProfileEmail(
    val Type: String?,
    val Value: String?
)
