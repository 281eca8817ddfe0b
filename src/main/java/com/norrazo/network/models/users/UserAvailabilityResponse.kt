/*
 * Gson reads the JSON key IsExist, and the field is null when the key is absent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserAvailabilityResponse(
    @SerializedName("IsExist")
    val isExist: Boolean?
)
