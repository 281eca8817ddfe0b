package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * Gson body for account creation. Email and addresses are JSON arrays even for one entry, and the
 * password is sent in the same body.
 */
data class UserCreateRequest (
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("Email")
    val email: List<UserCreateEmailRequest>,
    @SerializedName("Addresses")
    val address: List<UserCreateAddressRequest>,
    @SerializedName("CustomFields")
    val customFields: UserCreateCustomFieldsRequest,
    @SerializedName("Password")
    val password: String
)
