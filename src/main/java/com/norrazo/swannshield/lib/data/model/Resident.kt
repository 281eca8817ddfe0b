package com.norrazo.swannshield.lib.data.model

import com.google.gson.annotations.SerializedName

/**
 * Relays basic information about a resident
 */
data class Resident(
    @SerializedName("FirstName")
    var firstName: String? = null,
    @SerializedName("LastName")
    var lastName: String? = null
)
