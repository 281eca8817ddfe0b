/*
 * Pairs a country's code and name, both nullable and read by Gson.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserProfileCountry(
    @SerializedName("Code") val code: String?,
    @SerializedName("Name") val name: String?
)
