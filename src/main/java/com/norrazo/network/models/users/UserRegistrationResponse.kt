/*
 * Holds the registration reply: a "UserCreated" flag and an "Error" object, either of which may be
 * null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserRegistrationResponse(
    @SerializedName("UserCreated")
    val userCreated: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
)
