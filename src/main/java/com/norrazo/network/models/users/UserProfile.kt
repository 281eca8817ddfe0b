/*
 * Maps a user profile JSON object with capitalised keys onto camelCase properties, which stay
 * mutable after parsing. Dates arrive and stay as plain strings and are not parsed here.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin also emits a no-argument constructor.
 * A key missing from the JSON leaves its property null. "Email" maps to a list, while "Phone" is a
 * single string.
 */
data class UserProfile(
    @SerializedName("AdditionalPropertyDetails")
    var additionalPropertyDetails: AdditionalPropertyDetails? = null,
    @SerializedName("Addresses")
    var addresses: List<Addresse>? = null,
    @SerializedName("AlarmCode")
    var alarmCode: String? = null,
    @SerializedName("Contacts")
    var contacts: List<UserContact>? = null,
    @SerializedName("Country")
    var country: String? = null,
    @SerializedName("CreatedDate")
    var createdDate: String? = null,
    @SerializedName("CustomFields")
    var customFields: UserCustomFields? = null,
    @SerializedName("Email")
    var email: List<Email>? = null,
    @SerializedName("FirstName")
    var firstName: String? = null,
    @SerializedName("FullName")
    var fullName: String? = null,
    @SerializedName("IsProtected")
    var isProtected: Boolean? = null,
    @SerializedName("LastName")
    var lastName: String? = null,
    @SerializedName("Phone")
    var phone: String? = null,
    @SerializedName("SignupDate")
    var signupDate: String? = null,
    @SerializedName("Uid")
    var uid: String? = null
)
