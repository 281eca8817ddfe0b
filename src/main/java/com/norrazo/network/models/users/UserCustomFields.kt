/*
 * Gson model of a user's custom fields; unlike the create request, all three are nullable Strings
 * defaulting to null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserCustomFields (
    @SerializedName("MFAConsent")
    var mFAConsent: String? = null,

    @SerializedName("MakeYourCommSafer")
    var makeYourCommSafer: String? = null,

    @SerializedName("StayInTouchWithSwann")
    var stayInTouchWithSwann: String? = null
)
