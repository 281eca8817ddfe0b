/*
 * Gson result where PasswordChanged gives the outcome and Error is null unless the server sends
 * it.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserChangePassword(
    @SerializedName("PasswordChanged")
    val passwordChanged: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
)
