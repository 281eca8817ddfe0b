package com.norrazo.network.models.users

/**
 * Both code and name are nullable and may arrive missing.
 */
data class UserProfileCountry(
    val Code: String?,
    val Name: String?
)
