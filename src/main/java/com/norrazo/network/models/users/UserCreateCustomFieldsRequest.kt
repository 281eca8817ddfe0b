/*
 * Gson body for the custom fields of a new user: two boolean flags and one string MFA consent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserCreateCustomFieldsRequest (
    @SerializedName("StayInTouchWithSwann")
    val stayInTouchWithSwann: Boolean,
    @SerializedName("MakeYourCommSafer")
    val makeYourCommSafer: Boolean,
    @SerializedName("MFAConsent")
    val mfaConsent: String
)
