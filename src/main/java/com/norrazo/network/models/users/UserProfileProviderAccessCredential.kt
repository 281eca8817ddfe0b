package com.norrazo.network.models.users

/**
 * AccessToken and TokenSecret are both nullable and may be absent together.
 */
data class UserProfileProviderAccessCredential(
    val AccessToken: String?,
    val TokenSecret: String?
)
