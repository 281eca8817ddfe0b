package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when the response omits code or reason.
 */
data class Error(@SerializedName("Code")
var code: Int? = null, @SerializedName("Reason")
var reason: String? = null)
