/*
 * Holds tokens and expiry, parsed by Gson from snake_case keys and Parcelable so it can travel
 * between Android components.
 */
package com.norrazo.network.models.users

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Data(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("expires_in")
    val expiresIn: String?
) : Parcelable
