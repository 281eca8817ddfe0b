package com.norrazo.network.models.devices

import com.google.gson.annotations.SerializedName

/**
 * A data class that represents an error.
 * @property code The error code.
 * @property reason The error reason.
 * @constructor Creates an instance of [Error].
 */
data class Error(
    @SerializedName(value = "Code")
    val code : Int? = null,
    @SerializedName(value = "Reason")
    val reason : String? = null,
)
