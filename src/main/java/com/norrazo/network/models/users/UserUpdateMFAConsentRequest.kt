package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * Wraps the consent under "CustomFields", so the JSON nests it as CustomFields.mFAConsent.
 */
data class UserUpdateMFAConsentRequest(
    @SerializedName("CustomFields") val customFields: UserUpdateMFAConsentCustomFields
)
