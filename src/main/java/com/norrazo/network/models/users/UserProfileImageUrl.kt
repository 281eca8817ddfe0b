package com.norrazo.network.models.users

/**
 * Profile is nullable, so a user may have no image link.
 */
data class UserProfileImageUrl(
    val Profile: String?
)
