package com.norrazo.network.models.users

/**
 * Every field is nullable, so any address part may be absent.
 */
data class UserProfileAddress(
    val Type: String?,
    val Address1: String?,
    val Address2: String?,
    val City: String?,
    val State: String?,
    val PostalCode: String?,
    val Country: String?
)
