/*
 * Postal address that Gson maps from capitalized JSON keys, where every field is nullable and
 * defaults to null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * Region is typed Any, so Gson may fill it with a string, number, map or list, depending on the
 * JSON.
 */
data class Addresse(
    @SerializedName("Address1")
    var address1: String? = null,
    @SerializedName("Address2")
    var address2: String? = null,
    @SerializedName("City")
    var city: String? = null,
    @SerializedName("Country")
    var country: String? = null,
    @SerializedName("PostalCode")
    var postalCode: String? = null,
    @SerializedName("Region")
    var region: Any? = null,
    @SerializedName("State")
    var state: String? = null,
    @SerializedName("Type")
    var type: String? = null
)
