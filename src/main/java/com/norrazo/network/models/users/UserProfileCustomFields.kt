package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * mFAConsent is the only non-nullable field; all other fields may be null.
 */
data class UserProfileCustomFields(
    @SerializedName("OzVisionUsername") val ozVisionUsername: String?,
    @SerializedName("OzVisionPassword") val ozVisionPassword: String?,
    @SerializedName("LocationText") val locationText: String?,
    @SerializedName("LocationCoords") val locationCoords: String?,
    @SerializedName("LocationCountryCode") val locationCountryCode: String?,
    @SerializedName("PostalCode") val postalCode: String?,
    @SerializedName("MFAConsent") val mFAConsent: String
)
