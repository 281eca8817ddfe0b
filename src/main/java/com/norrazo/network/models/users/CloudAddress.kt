/*
 * Address that Gson maps from the same capitalized keys as Addresse but without Region, with every
 * field null by default.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class CloudAddress(
    @SerializedName("Address1") var address1: String? = null,
    @SerializedName("Address2") var address2: String? = null,
    @SerializedName("City") var city: String? = null,
    @SerializedName("Country") var country: String? = null,
    @SerializedName("PostalCode") var postalCode: String? = null,
    @SerializedName("State") var state: String? = null,
    @SerializedName("Type") var type: String? = null,
)
