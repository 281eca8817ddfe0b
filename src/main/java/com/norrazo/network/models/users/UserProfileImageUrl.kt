package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * profile is nullable, so a user may have no image link.
 */
data class UserProfileImageUrl(
    @SerializedName("Profile") val profile: String?
)
