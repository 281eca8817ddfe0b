/*
 * Gson maps SupportCode to code; both fields default to null and are mutable.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserCodeResponseBody(
        @SerializedName("SupportCode")
        var code: Int?=null,
        @SerializedName("Error")
        var error: Error?=null
)
