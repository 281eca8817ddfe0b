/*
 * Gson fills these nullable fields from the JSON keys Error, MFAConsent, MFAToken and Status, and
 * a missing key leaves its field null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class MFAOTPResendResponse (
    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("MFAConsent")
    val mfaConsent: String?,
    @SerializedName("MFAToken")
    val mfaToken: String?,
    @SerializedName("Status")
    val status: Boolean?
){

}
