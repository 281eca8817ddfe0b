package com.norrazo.network.models.users

/**
 * Property names match the JSON keys exactly, so Gson needs no SerializedName; renaming a property
 * changes the wire format.
 */
data class CloudAddress(
    var Address1: String? = null,
    var Address2: String? = null,
    var City: String? = null,
    var Country: String? = null,
    var PostalCode: String? = null,
    var State: String? = null,
    var Type: String? = null,
)
