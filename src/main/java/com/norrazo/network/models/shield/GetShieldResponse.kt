/*
 * Gson response wrapper in which the JSON Shield key fills the data property, alongside nullable
 * Error and Status fields.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetShieldResponse(
    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("Shield")
    val data: ShieldData?,
    @SerializedName("Status")
    val status: Boolean?
)
