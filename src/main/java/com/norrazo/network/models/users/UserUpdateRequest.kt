/*
 * Body for a partial user update in which every field is optional and defaults to null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings null fields are left out of the JSON, so a caller passing only
 * firstName sends just FirstName.
 */
data class UserUpdateRequest(
    @SerializedName("Addresses") val addresses: List<CloudAddress>? = null,
    @SerializedName("AlarmCode") val alarmCode: String? = null,
    @SerializedName("Country") val country: String? = null,
    @SerializedName("CustomFields") val customFields: CustomFields? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName("Phone") val phone: String? = null,
    @SerializedName("AdditionalPropertyDetails") val additionalPropertyDetails: AdditionalPropertyDetails? = null
)
