/*
 * Gson model for a generic reply holding only a nullable status and error.
 */
package com.norrazo.network.models

import com.google.gson.annotations.SerializedName

data class CloudGeneralResponse(
    @SerializedName("Status") val status: Boolean?,
    @SerializedName("Error") val error: ErrorResponse?
)
