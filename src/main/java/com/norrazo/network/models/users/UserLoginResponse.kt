/*
 * Gson login reply with profile, tokens, expiry and MFA fields, or an error; every field is
 * nullable.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

/**
 * Token keys use snake_case unlike the others, and expires_in stays a String that callers must
 * parse themselves.
 */
data class UserLoginResponse (
    @SerializedName("Profile")
    val profile: UserProfile?,
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("expires_in")
    val expiresIn: String?,
    @SerializedName("MFAConsent")
    val mfaConsent: String?,
    @SerializedName("MFAToken")
    val mfaToken: String?,
    @SerializedName("Error")
    val error: ErrorResponse?,
)
