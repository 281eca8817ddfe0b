/*
 * Maps the "PrivacyMode" key onto a mutable Int that defaults to 0.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class GetPrivacyModeResponse(
    @SerializedName("PrivacyMode")
    var privacyMode: Int = 0
)
