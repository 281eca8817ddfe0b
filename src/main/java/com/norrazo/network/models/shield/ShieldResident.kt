/*
 * Gson name pair for one resident; both fields are mutable and default to null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class ShieldResident(
    @SerializedName("FirstName")
    var firstName: String? = null,
    @SerializedName("LastName")
    var lastName: String? = null,
)
