/*
 * Address payload for Gson: type and country are non-null, the rest may be null, and address maps
 * to the JSON key Address1.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserCreateAddressRequest (
    @SerializedName("Type")
    var type: String,
    @SerializedName("Address1")
    var address: String?,
    @SerializedName("City")
    var city: String?,
    @SerializedName("State")
    var state: String?,
    @SerializedName("PostalCode")
    var postalCode: String?,
    @SerializedName("Country")
    val country: String
)
