/*
 * Gson reply to a forgot-password request: whether the mail was sent, or an error, each nullable.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserForgotPasswordResponse (
    @SerializedName("MailDispatched")
    val mailDispatched: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?,
)
