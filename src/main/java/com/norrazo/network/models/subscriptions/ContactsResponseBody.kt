/*
 * Gson response body returning contacts, an optional Status flag and an ErrorResponse; any of
 * these the JSON omits stays null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import com.norrazo.network.models.ErrorResponse

data class ContactsResponseBody(
    @SerializedName("Contacts") val contacts: List<CloudContact>?,
    @SerializedName("Status") val status: Boolean? = null,
    @SerializedName("Error") val error: ErrorResponse? = null
)
