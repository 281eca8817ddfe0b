/*
 * Carries a required type and an optional value, serialized by Gson under the JSON keys "Type" and
 * "Value".
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserCreateEmailRequest(
    @SerializedName("Type")
    val type: String,

    @SerializedName("Value")
    val value: String?
)
