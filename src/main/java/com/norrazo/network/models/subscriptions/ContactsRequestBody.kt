/*
 * Gson request body carrying a nullable CloudContact list under the JSON key Contacts.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class ContactsRequestBody (
    @SerializedName("Contacts") val contacts: List<CloudContact>?
)
