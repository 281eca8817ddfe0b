/*
 * Models one postal address in a user profile, which Gson maps from JSON keys such as Address1 and
 * PostalCode.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * All seven fields are nullable Strings, so any part of the address may be missing.
 */
data class UserProfileAddress(
    @SerializedName("Type") val type: String?,
    @SerializedName("Address1") val address1: String?,
    @SerializedName("Address2") val address2: String?,
    @SerializedName("City") val city: String?,
    @SerializedName("State") val state: String?,
    @SerializedName("PostalCode") val postalCode: String?,
    @SerializedName("Country") val country: String?
)
