/*
 * Holds what an MFA login confirmation returns: the access token, UserProfile and ErrorResponse,
 * each mapped by Gson and null when absent from the JSON.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class MFALoginConfirmResponse(@SerializedName("access_token")
                              var accessToken: String?,
                              @SerializedName("Profile")
                              var profile: UserProfile?,
                              @SerializedName("Error")
                              var error: ErrorResponse?)
