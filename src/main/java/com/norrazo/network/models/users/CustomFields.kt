/*
 * Gson model of custom user fields; each stays null when its JSON key is absent.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class CustomFields(
    @SerializedName("MFAConsent") val mFAConsent: String? = null,
    @SerializedName("StayInTouchWithSwann") val stayInTouchWithSwann: Boolean? = null
)
