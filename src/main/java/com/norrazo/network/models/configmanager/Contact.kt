/*
 * Holds the Call and SMS string lists that Gson reads for a contact.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Contact (
    @SerializedName(value = "Call")
    val call: List<String>?,

    @SerializedName(value = "SMS")
    val sms: List<String>?
)
