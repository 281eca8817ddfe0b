/*
 * Holds the parsed logout reply: a "LoggedOut" flag and an "Error" object, either possibly null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserLogoutResponse(
    @SerializedName("LoggedOut")
    val loggedOut: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
)
