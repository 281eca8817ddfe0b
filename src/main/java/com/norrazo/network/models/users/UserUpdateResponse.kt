/*
 * Parses the user update reply; every field may be null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

import com.norrazo.network.models.ErrorResponse

data class UserUpdateResponse(
    @SerializedName("Data") val data: UserProfile?,
    @SerializedName("IsPosted") val isPosted: Boolean?,
    @SerializedName("Error") val error: ErrorResponse?,
) {
    // Sign-in reads it under the JSON key's spelling.
    val Error: ErrorResponse? @JvmName("getErrorKey") get() = error
}
