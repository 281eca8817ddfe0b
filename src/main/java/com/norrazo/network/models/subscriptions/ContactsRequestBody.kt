package com.norrazo.network.models.subscriptions

/**
 * Capitalised property names are sent as the JSON keys; renaming one changes the request.
 */
data class ContactsRequestBody (
    val Contacts: List<CloudContact>?
)
