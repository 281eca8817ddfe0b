package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * type and value are both nullable, so either may be missing.
 */
data class UserProfileEmail(
    @SerializedName("Type") val type: String?,
    @SerializedName("Value") val value: String?
)
