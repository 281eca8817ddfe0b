/*
 * Gson-mapped response with a result, a reason and two integer token indicators. Fields without
 * annotations use their property names as keys.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class DropboxTokenResponse(
    val result: String?,
    val reason: String?,
    @SerializedName("hasToken")
    val hasToken: Int?,
    @SerializedName("hasOtherToken")
    val hasOtherToken: Int?,
)
