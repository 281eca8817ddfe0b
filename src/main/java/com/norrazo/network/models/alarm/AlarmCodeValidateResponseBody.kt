/*
 * Gson maps the reply's Error, Status and Verified keys onto nullable fields, so a key missing
 * from the JSON leaves its field null.
 */
package com.norrazo.network.models.alarm

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class AlarmCodeValidateResponseBody (
    @SerializedName("Error")
    var error: ErrorResponse? = null,
    @SerializedName("Status")
    var status: Boolean? = null,
    @SerializedName("Verified")
    var verified: Boolean? = null
)
