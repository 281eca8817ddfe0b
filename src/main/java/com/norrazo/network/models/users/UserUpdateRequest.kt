package com.norrazo.network.models.users

data class UserUpdateRequest(
    val Addresses: List<CloudAddress>? = null,
    val AlarmCode: String? = null,
    val Country: String? = null,
    val CustomFields: CustomFields? = null,
    val FirstName: String? = null,
    val LastName: String? = null,
    val Phone: String? = null,
    val AdditionalPropertyDetails: AdditionalPropertyDetails? = null
)
