package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

import com.norrazo.network.models.ErrorResponse

/**
 * The JSON keys are "Error", "Status" and "User"; user is annotated, the others match by name.
 */
data class UserParams(
    @SerializedName("Error") val error: ErrorResponse?,
    @SerializedName("Status") val status: Boolean?,
    @SerializedName("User") val user: User?
)
