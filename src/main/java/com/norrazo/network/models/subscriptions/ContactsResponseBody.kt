package com.norrazo.network.models.subscriptions

import com.norrazo.network.models.ErrorResponse

/**
 * Status and Error default to null, so responses that omit them still parse.
 */
data class ContactsResponseBody(
    val Contacts: List<CloudContact>?,
    val Status: Boolean? = null,
    val Error: ErrorResponse? = null
)
