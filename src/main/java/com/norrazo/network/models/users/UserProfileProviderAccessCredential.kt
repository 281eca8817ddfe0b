package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * accessToken and tokenSecret are both nullable and may be absent together.
 */
data class UserProfileProviderAccessCredential(
    @SerializedName("AccessToken") val accessToken: String?,
    @SerializedName("TokenSecret") val tokenSecret: String?
)
