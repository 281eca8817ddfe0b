/*
 * Gson reply to a user delete request: an acceptance flag or an error, each null when absent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class UserDelete (
    @SerializedName("IsDeleteRequestAccepted")
    val isDeleteRequestAccepted: Boolean?,
    @SerializedName("Error")
    val error: ErrorResponse?,
)
