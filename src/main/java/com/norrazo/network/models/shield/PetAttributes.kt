/*
 * Gson model for a pet's Owner, Sex, Toys and Type keys, with mutable fields declared non-null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class PetAttributes(
    @SerializedName("Owner")
    var owner: String,
    @SerializedName("Sex")
    var sex: String,
    @SerializedName("Toys")
    var toys: List<String>,
    @SerializedName("Type")
    var type: String
)
