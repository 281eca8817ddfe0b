/*
 * Holds the reverify reply: a "Resend" flag and an "Error" object, either possibly null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserReverifyResponse(
    @SerializedName("Resend")
    val resend: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?
)
