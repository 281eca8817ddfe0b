/*
 * Property notes that Gson maps from the keys Entry, Health, Other and Pets, where each field
 * defaults to null so any may be absent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class AdditionalPropertyDetails(
    @SerializedName("Entry")
    var entry: String? = null,
    @SerializedName("Health")
    var health: String? = null,
    @SerializedName("Other")
    var other: String? = null,
    @SerializedName("Pets")
    var pets: String? = null
)
