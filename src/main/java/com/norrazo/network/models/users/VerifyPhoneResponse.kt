/*
 * Parses a phone verification reply; Gson sets each nullable var by reflection, leaving absent
 * keys null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class VerifyPhoneResponse(
    @SerializedName("Status")
    var status: Boolean?,
    @SerializedName("PhoneNo")
    var phoneNo: String?,
    @SerializedName("Otp")
    var otp: String?,
    @SerializedName("Error")
    var error: ErrorResponse?
)
