/*
 * Carries one consent string that Gson writes under the JSON key MFAConsent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserUpdateMFAConsentCustomFields(
    @SerializedName("MFAConsent") val mfaConsent: String
)
